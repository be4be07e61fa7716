/*
 * Connects VerifyFragment to its layout through ButterKnife: the constructor looks up each of the
 * fifteen annotated views in the given source view and stores it, cast to its declared type, in
 * the fragment's field. unbind reverses this by clearing those fields and dropping the target.
 */
package com.quareto.sociax.t4.android.verify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caa.vocaa.R;

public class VerifyFragment_ViewBinding<T extends VerifyFragment> implements Unbinder {
	/**
	 * The fragment whose fields are filled; null after unbind.
	 */
	protected T target;

	/**
	 * findRequiredViewAsType throws when an id is missing from source or the view has another
	 * type, so the layout must contain all fifteen ids.
	 */
	@UiThread
	public VerifyFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.mLlVerifyClassify = Utils.findRequiredViewAsType(source, R.id.ll_verify_classify, "field 'mLlVerifyClassify'", LinearLayout.class);
		target.mTvVerifyClassify = Utils.findRequiredViewAsType(source, R.id.tv_verify_classify, "field 'mTvVerifyClassify'", TextView.class);
		target.mLlOrganizationName = Utils.findRequiredViewAsType(source, R.id.ll_organization_name, "field 'mLlOrganizationName'", LinearLayout.class);
		target.mEtOrganizationName = Utils.findRequiredViewAsType(source, R.id.et_organization_name, "field 'mEtOrganizationName'", EditText.class);
		target.mTvKeyName = Utils.findRequiredViewAsType(source, R.id.tv_key_name, "field 'mTvKeyName'", TextView.class);
		target.mEtMangerName = Utils.findRequiredViewAsType(source, R.id.et_manager_name, "field 'mEtMangerName'", EditText.class);
		target.mEtIdentityId = Utils.findRequiredViewAsType(source, R.id.et_identify_id, "field 'mEtIdentityId'", EditText.class);
		target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
		target.mEtExtra = Utils.findRequiredViewAsType(source, R.id.et_extra, "field 'mEtExtra'", EditText.class);
		target.mLlCardDec = Utils.findRequiredViewAsType(source, R.id.ll_identity_card_dec, "field 'mLlCardDec'", LinearLayout.class);
		target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
		target.mLlAttachContainer = Utils.findRequiredViewAsType(source, R.id.ll_attach_container, "field 'mLlAttachContainer'", LinearLayout.class);
		target.mGvAttach = Utils.findRequiredViewAsType(source, R.id.gv_attach, "field 'mGvAttach'", GridView.class);
		target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", Button.class);
		target.mTvAttachDec = Utils.findRequiredViewAsType(source, R.id.tv_verify_attach_dec, "field 'mTvAttachDec'", TextView.class);
	}

	/**
	 * Subclasses that override this must call it, as CallSuper marks.
	 */
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the target was cleared by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		

		target.mLlVerifyClassify = null;
		target.mTvVerifyClassify = null;
		target.mLlOrganizationName = null;
		target.mEtOrganizationName = null;
		target.mTvKeyName = null;
		target.mEtMangerName = null;
		target.mEtIdentityId = null;
		target.mEtContact = null;
		target.mEtExtra = null;
		target.mLlCardDec = null;
		target.mIvCamera = null;
		target.mLlAttachContainer = null;
		target.mGvAttach = null;
		target.mBtnAction = null;
		target.mTvAttachDec = null;

		// Dropping the target both releases the fragment and arms the check above.
		this.target = null;
	}
}
