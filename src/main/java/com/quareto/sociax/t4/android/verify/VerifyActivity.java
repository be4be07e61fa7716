/*
 * Lets the user apply for verification through two chained requests: first the user's earlier
 * application is read into details, then the category list is fetched whether or not the first
 * call succeeded. showTypes preselects the category that matches the earlier application, fills
 * the type label, wires a popup for changing it and adds a VerifyFragment for that category.
 * Picking another category reloads the same fragment with the new type and the same details, which
 * stay null when no earlier application was found.
 */
package com.quareto.sociax.t4.android.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.api.VerifyApi;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.VerifyDetails;
import com.quareto.sociax.t4.model.VerifyModel;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.util.List;

/**
 * 申请认证：读取用户已提交的认证和认证分类，选择分类后填写 VerifyFragment
 */
public class VerifyActivity extends QuaretoAbscractActivity {
    private TextView mTvType;
    private VerifyDetails details;
    private VerifyFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvType = (TextView) findViewById(R.id.tv_verify_type);
        VerifyApi.getInstance().getVerifiedInfo(new ApiCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // details must be set before loadTypes runs, because showTypes uses it to choose
                // the preselected category.
                details = (VerifyDetails) object;
                loadTypes();
            }

            @Override
            public void onFailure(String msg) {
                // 还没有提交过认证
                loadTypes();
            }
        });
    }

    private void loadTypes() {
        VerifyApi.getInstance().getVerifyList(new ApiCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                showTypes((List<VerifyModel>) object);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(R.string.net_fail);
            }
        });
    }

    private void showTypes(final List<VerifyModel> types) {
        // With no categories, the label, popup and fragment are never set up.
        if (types.isEmpty()) return;
        int index = 0;
        // The loop runs only when details exist. The last type whose verify_id equals usergroup_id
        // as a string wins, and index stays 0 if none match: for ids "1", "3" and "5" with
        // usergroup_id 3, index becomes 1.
        for (int i = 0; details != null && i < types.size(); i++) {
            if (types.get(i).getVerify_id().equals(String.valueOf(details.getUsergroup_id()))) index = i;
        }
        final OptionPopupWindow typePopup = new OptionPopupWindow(this, types);
        typePopup.setSelectedIndex(index);
        typePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvType.setText(types.get(position).getTitle());
                // fragment is assigned further down in this same method, before any tap can reach
                // this listener.
                fragment.reload(types.get(position), details);
            }
        });
        mTvType.setText(types.get(index).getTitle());
        mTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopup.showBelow(v);
            }
        });
        fragment = VerifyFragment.newInstance(details, types.get(index));
        fragmentTransaction.replace(R.id.fl_verify, fragment).commit();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.verify_apply);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }
}
