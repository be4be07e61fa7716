/*
 * Collects and submits an identity verification application: category, organization or real name,
 * identity number, contact, an optional note and picture attachments. newInstance or reload supply
 * the verify type and an optional earlier application, which initViews and fillDetails show in the
 * form. One attachments list is shared by the grid adapter, the image selector, the camera result
 * and the delete event, while selectedImagePaths holds only local files still to upload. On submit
 * the fields are validated and gathered into a VerifyDetails, any local files are uploaded first,
 * and their returned ids are joined with the kept ids before the final submit call. A successful
 * answer closes the activity.
 */
package com.quareto.sociax.t4.android.verify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caa.vocaa.R;
import com.quareto.sociax.api.VerifyApi;
import com.quareto.sociax.constant.Verify;
import com.quareto.sociax.t4.android.popup.ListDialog;
import com.quareto.sociax.t4.android.img.PhotoActivity;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.EventBusModel;
import com.quareto.sociax.t4.model.ModelAttach;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.t4.model.VerifyDetails;
import com.quareto.sociax.t4.model.VerifyModel;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.base.BaseFragment;
import com.quareto.sociax.thinksnsbase.utils.TintManager;
import com.quareto.sociax.thinksnsbase.utils.WordCount;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyFragment extends BaseFragment {
    @BindView(R.id.ll_verify_classify)
    LinearLayout mLlVerifyClassify;
    @BindView(R.id.tv_verify_classify)
    TextView mTvVerifyClassify;
    @BindView(R.id.ll_organization_name)
    LinearLayout mLlOrganizationName;
    @BindView(R.id.et_organization_name)
    EditText mEtOrganizationName;
    @BindView(R.id.tv_key_name)
    TextView mTvKeyName;
    @BindView(R.id.et_manager_name)
    EditText mEtMangerName;
    @BindView(R.id.et_identify_id)
    EditText mEtIdentityId;
    @BindView(R.id.et_contact)
    EditText mEtContact;
    @BindView(R.id.et_extra)
    EditText mEtExtra;
    @BindView(R.id.ll_identity_card_dec)
    LinearLayout mLlCardDec;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R.id.ll_attach_container)
    LinearLayout mLlAttachContainer;
    @BindView(R.id.gv_attach)
    GridView mGvAttach;
    @BindView(R.id.btn_action)
    Button mBtnAction;
    @BindView(R.id.tv_verify_attach_dec)
    TextView mTvAttachDec;

    private VerifyModel verifyModel;//当前认证分类详情
    private int verifyType;//认证分类类型，由 verifyModel读取
    /**
     * Category sent with the application: the first child of verifyModel by default, replaced by
     * the earlier application's category or by the popup's confirm, and null when the type has no
     * child categories.
     */
    private VerifyModel selectedCategory;
    /**
     * Earlier application used to prefill the form, kept only when its usergroup id equals
     * verifyType.
     */
    private VerifyDetails details;
    private GridAttachAdapter attachAdapter;
    /**
     * Items shown in the grid. Local items get only an image url, so submit skips them when
     * joining attach ids and uploads their paths instead.
     */
    private List<ModelAttach> attachments;
    private List<String> selectedImagePaths;//本地图片地址
    private VerifyTypePopupWindow typePopupWindow;
    private SmallDialog progressDialog;
    /**
     * Target file of the last camera request, checked again when result 0x9b arrives.
     */
    private File cameraFile;

    /**
     * Set by a grid tap that opens the viewer and cleared in onResume, so delete events are
     * handled only while the viewer is in front.
     */
    private boolean isViewingPhoto = false;

    /**
     * Null arguments are left out of the bundle; initData reads the "data" and "detail" keys back.
     */
    public static VerifyFragment newInstance(VerifyDetails detail, VerifyModel model) {
        VerifyFragment fragment = new VerifyFragment();
        Bundle bundle = new Bundle();
        if (model != null) bundle.putSerializable("data", model);
        if (detail != null) bundle.putSerializable("detail", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the viewer ends the window in which receiveDeleteImage acts.
        isViewingPhoto = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            // A verify id that is not numeric makes parseInt throw NumberFormatException; with no
            // model, verifyType stays 0.
            verifyModel = (VerifyModel) getArguments().getSerializable("data");
            if (verifyModel != null)
                verifyType = Integer.parseInt(verifyModel.getVerify_id());
            details = (VerifyDetails) getArguments().getSerializable("detail");
            // Details for another type are dropped so they cannot prefill the wrong form.
            if (details != null && details.getUsergroup_id() != verifyType) details = null;
        }
    }

    @Override
    public void initViews(View view) {
        TintManager.setTint(R.color.themeColor, mIvCamera.getDrawable());
        // The lists are created once and reused, so reload can clear them and the new adapter can
        // bind the same instance.
        if (attachments == null) attachments = new ArrayList<>();
        if (selectedImagePaths == null) selectedImagePaths = new ArrayList<>();
        // Type 6 shows the organization row and switches the name label and hints; every other
        // type asks for a real name.
        if (verifyType == 6) {
            mLlOrganizationName.setVisibility(View.VISIBLE);
            mTvKeyName.setText(R.string.key_manager_name);
            mEtMangerName.setHint(R.string.hint_manager_name);
            mTvAttachDec.setHint(R.string.hint_verify_attach_organization);
        } else {
            mLlOrganizationName.setVisibility(View.GONE);
            mTvKeyName.setText(R.string.key_real_name);
            mEtMangerName.setHint(R.string.hint_real_name);
            mTvAttachDec.setHint(R.string.hint_verify_attach_other);
        }

        // 设置分类选择弹窗
        if (verifyModel == null || verifyModel.getChild().isEmpty()) {
            mLlVerifyClassify.setVisibility(View.GONE);
            // A type without child categories submits none, whatever the type before it had.
            selectedCategory = null;
        } else {
            setupTypePopup(verifyModel.getChild());
            mLlVerifyClassify.setVisibility(View.VISIBLE);
            // 设置默认分类
            selectedCategory = verifyModel.getChild().get(0);
            mTvVerifyClassify.setText(selectedCategory.getTitle());
        }
        // The earlier category overrides the default, and its attachments are appended; reload
        // clears the list first, so they are not added twice.
        if (details != null) {
            if (details.getUser_verified_category() != null)
                selectedCategory = details.getUser_verified_category();
            attachments.addAll(details.getAttach_id());
        }
        if (progressDialog == null) {
            progressDialog = new SmallDialog(getActivity(), getString(R.string.progress_committing));
        }


        // A new adapter is made on every call but bound to the same attachments list, so later
        // changes show after notifyDataSetChanged.
        attachAdapter = new GridAttachAdapter(getActivity(), mGvAttach);
        mGvAttach.setAdapter(attachAdapter);
        attachAdapter.setAttachList(attachments);
        setAttachVisible(!attachments.isEmpty());
    }

    @Override
    protected void loadData() {
        super.loadData();
        fillDetails(details);
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Limits the note to 120 as counted by WordCount; going over shows a toast with the
        // excess.
        WordCount wordCount = new WordCount(mEtExtra, 120, false);
        wordCount.setTextChangeListener(new WordCount.TextChangeListener() {
            @Override
            public void textOverCount(int differenceCount) {
                ToastUtil.showToast(String.format(getString(R.string.format_out_of_content_length), differenceCount));
            }

            @Override
            public void textChange(Editable s) {

            }
        });
        mEtExtra.addTextChangedListener(wordCount);

        mIvCamera.setOnClickListener(this);
        mBtnAction.setOnClickListener(this);
        mTvVerifyClassify.setOnClickListener(this);
        mTvAttachDec.setOnClickListener(this);
        mGvAttach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the attachment count lies one past the last attachment and
                // opens the chooser; any other position opens the viewer at that index.
                if (position == attachments.size()) {
                    showAttachChooser();
                } else {
                    isViewingPhoto = true;//查看大图时，用于接收删除图片消息
                    Intent intent = new Intent(getActivity(), PhotoActivity.class);
                    intent.putExtra("ID", position);
                    List<String> list = new ArrayList<>();
                    for (ModelAttach attach : attachments) {
                        list.add(attach.getImage_url());
                    }
                    intent.putStringArrayListExtra("data", (ArrayList<String>) list);
                    // Result 0xa9 has no case in onActivityResult; deletions reach this fragment
                    // only through receiveDeleteImage.
                    startActivityForResult(intent, 0xa9);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_verify_classify:
                // The popup exists only when the current type has child categories.
                if (typePopupWindow != null) typePopupWindow.showAtGravity(mBtnAction, Gravity.BOTTOM);
                break;
            case R.id.tv_verify_attach_dec:
            case R.id.iv_camera:
                showAttachChooser();
                break;
            case R.id.btn_action:
                if (validateInput()) {
                    VerifyDetails detail = collectDetails();
                    submit(detail);
                }
                break;

        }
    }

    //检验输入
    private boolean validateInput() {
        // Checks run in a fixed order, and the first empty field shows a toast and returns false.
        // The note field is optional and never checked.
        boolean result = false;
        if (mLlVerifyClassify.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mTvVerifyClassify.getText())) {
            ToastUtil.showToast(getString(R.string.tip_pre_pls_input));
            return result;
        }
        if (verifyType == 6 && TextUtils.isEmpty(mEtOrganizationName.getText())) {
            ToastUtil.showToast(getString(R.string.hint_organization_name));
            return result;
        }
        if (TextUtils.isEmpty(mEtMangerName.getText())) {
            if (verifyType == 6)
                ToastUtil.showToast(getString(R.string.tip_pre_pls_input) + getString(R.string.hint_manager_name));
            else ToastUtil.showToast(getString(R.string.tip_pre_pls_input) + getString(R.string.hint_real_name));
            return result;
        }
        if (TextUtils.isEmpty(mEtIdentityId.getText())) {
            ToastUtil.showToast(getString(R.string.tip_pre_pls_input) + getString(R.string.hint_identity_id));
            return result;
        }
        if (TextUtils.isEmpty(mEtContact.getText())) {
            ToastUtil.showToast(getString(R.string.tip_pre_pls_input) + getString(R.string.hint_contact_way));
            return result;
        }
        result = true;
        return result;
    }

    //提交认证
    private void submit(VerifyDetails detail) {
        // Dismissed on network error, on a non-1 or unreadable upload answer and once submitVerify
        // answers.
        progressDialog.show();
        // Joins the ids of held server attachments with a trailing "|", e.g. ids 12 and 15 give
        // "12|15|".
        String attachId = "";
        for (ModelAttach attach : attachments) {
            if (!TextUtils.isEmpty(attach.getAttach_id()))
                attachId = attachId + attach.getAttach_id() + "|";
        }
        // With local files waiting, the upload runs first and the joined ids, trailing "|"
        // included, go to uploadAttachments.
        if (selectedImagePaths != null && !selectedImagePaths.isEmpty()) {//有图片需要上传
            uploadAttachments(attachId, selectedImagePaths, detail);
        } else {
            // Without uploads the trailing separator is cut, e.g. "12|15|" becomes "12|15"; an
            // empty string stays empty.
            attachId = TextUtils.isEmpty(attachId) ? attachId : attachId.substring(0, attachId.length() - 1);
            submitVerify(detail, attachId);
        }
    }

    private void uploadAttachments(final String attachId, List<String> paths, final VerifyDetails detail) {
        VerifyApi.getInstance().uploadVerifyPics(paths, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(R.string.net_fail);
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jResult = new JSONObject(response);
                    if (1 == jResult.optInt("status")) {
                        // Appends the server's attach_ids directly after the kept ids' trailing
                        // "|", so both sets are submitted together.
                        submitVerify(detail, (TextUtils.isEmpty(attachId) ? "" : attachId) + jResult.optString("attach_ids"));
                    } else {
                        progressDialog.dismiss();
                        ToastUtil.showToast(jResult.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    ToastUtil.showToast(R.string.net_fail);
                }
            }
        });
    }

    private void submitVerify(final VerifyDetails detail, String attachIds) {
        VerifyApi.getInstance().submitVerify(detail, attachIds, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                ToastUtil.showToast(R.string.net_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is dismissed and the server message shown whatever the outcome; only
                // a success closes the activity.
                ModelBackMessage message = new ModelBackMessage(response);
                progressDialog.dismiss();
                ToastUtil.showToast(message.getMsg());
                if (message.isSuccess()) {
                    getActivity().finish();
                }
            }
        });
    }

    // 展示上传文件的选择对话框
    private void showAttachChooser() {
        final ListDialog.Builder builder = new ListDialog.Builder(getContext());
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 opens the gallery selector, row 1 the camera, and any other row closes the
                // dialog.
                if (position == 0) {
                    if (attachments.size() != 0) {
                        // Remaining slots are MAX_ATTACH_COUNT minus the attachments held.
                        int canPickNumber = Verify.MAX_ATTACH_COUNT - attachments.size();
                        openImageSelector(canPickNumber);
                    } else {
                        openImageSelector(Verify.MAX_ATTACH_COUNT);
                    }
                } else if (position == 1) {
                    openCamera();
                } else {
                    builder.dismissDialog();
                }
            }
        });
        // The rows come from the item_select_photo array, and their order must match the position
        // checks above.
        builder.create(Arrays.asList(getResources().getStringArray(R.array.item_select_photo)));
    }

    /**
     * Needs mounted external storage. The image goes to quareto/image_cache/<millis>.jpg, and
     * cameraFile is kept so result 0x9b can find it.
     */
    private void openCamera() {
        //判断是否挂载了SD卡
        if (!UnitSociax.isExitsSdcard())
            ToastUtil.showToast(R.string.tip_sd_card_unmounted);
        else {
            cameraFile = new File(Environment.getExternalStorageDirectory(), "quareto/image_cache");
            if (!cameraFile.exists()) {//不存在，创建
                cameraFile.mkdirs();
            }
            // A millisecond timestamp names each capture, so photos taken one after another get
            // separate files.
            cameraFile = new File(cameraFile, System.currentTimeMillis() + ".jpg");
            startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                    0x9b);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x9b:
                    // Adds the photo only if the camera actually wrote the file, and records it
                    // both for display and for upload.
                    if (cameraFile != null && cameraFile.exists()) {
                        String imagePath = cameraFile.getAbsolutePath();
                        ModelAttach attach = new ModelAttach();
                        attach.setImage_url(imagePath);
                        attachments.add(attach);
                        selectedImagePaths.add(imagePath);
                        setAttachVisible(!attachments.isEmpty());
                        attachAdapter.notifyDataSetChanged();
                    }
                    break;
                case 0x9c:
                    if (data != null) {
                        // The selector starts from selectedImagePaths, so its result can repeat
                        // paths already held; the contains check skips them.
                        ArrayList<String> selectPaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                        for (String path : selectPaths) {
                            // Stops adding once the grid holds MAX_ATTACH_COUNT items, dropping
                            // the rest of the selection.
                            if (attachments.size() == Verify.MAX_ATTACH_COUNT) break;//已达上限
                            if (!selectedImagePaths.contains(path)) {
                                selectedImagePaths.add(path);
                                ModelAttach attach = new ModelAttach();
                                attach.setImage_url(path);
                                attachments.add(attach);
                            }
                        }
                        setAttachVisible(attachments.isEmpty()?false:true);
                        attachAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    // 初始化认证场景的选择弹窗
    private void setupTypePopup(List<VerifyModel> children) {
        typePopupWindow = new VerifyTypePopupWindow(getActivity(), children);
        typePopupWindow.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm view's tag is read as the chosen VerifyModel, and its title is shown
                // in the classify row.
                selectedCategory = (VerifyModel) v.getTag();
                mTvVerifyClassify.setText(selectedCategory.getTitle());
            }
        });
    }

    /**
     * Shows the ID card description row when content is null or its string form is empty, and
     * hides it otherwise.
     */
    private void updateCardDecVisibility(Object content) {
        if (content == null || TextUtils.isEmpty(String.valueOf(content))) {
            mLlCardDec.setVisibility(View.VISIBLE);
        } else {
            mLlCardDec.setVisibility(View.GONE);
            if (!(content instanceof String) && content instanceof Bitmap) {
            }
        }
    }

    // 填写编辑的信息
    private void fillDetails(VerifyDetails detail) {
        // A null detail leaves the form as initViews set it.
        if (detail == null) return;
        if (selectedCategory != null) {
            mTvVerifyClassify.setText(selectedCategory.getTitle());
        }
        if (!TextUtils.isEmpty(detail.getCompany())) {
            mEtOrganizationName.setText(detail.getCompany());
        }
        if (!TextUtils.isEmpty(detail.getRealname())) {
            mEtMangerName.setText(detail.getRealname());
        }
        if (!TextUtils.isEmpty(detail.getIdcard())) {
            mEtIdentityId.setText(detail.getIdcard());
        }
        if (!TextUtils.isEmpty(detail.getPhone())) {
            mEtContact.setText(detail.getPhone());
        }
        if (!TextUtils.isEmpty(detail.getReason())) {
            mEtExtra.setText(detail.getReason());
        }
        if (detail.getAttach_id() != null && !detail.getAttach_id().isEmpty()) {
            // Passes the attachments list itself, so the description row is hidden whenever that
            // list's string form is non-empty.
            updateCardDecVisibility(attachments);
        }
    }

    /**
     * Switches the form to another type without a new fragment: state is reset, then initViews and
     * fillDetails run as on first load. newVerify must not be null, since its verify id is parsed
     * at once.
     */
    public void reload(VerifyModel newVerify, VerifyDetails newDetail) {
        verifyModel = newVerify;
        verifyType = Integer.parseInt(verifyModel.getVerify_id());
        details = newDetail;
        if (details != null && details.getUsergroup_id() != verifyType) details = null;
        if (attachments != null) attachments.clear();
        if (selectedImagePaths != null) selectedImagePaths.clear();
        initViews(null);
        fillDetails(details);
    }

    private VerifyDetails collectDetails() {
        // Company is read even when the organization row is hidden, and all text fields are
        // trimmed.
        VerifyDetails detail = new VerifyDetails();
        detail.setUsergroup_id(verifyType);
        detail.setUser_verified_category(selectedCategory);
        detail.setCompany(mEtOrganizationName.getText().toString().trim());
        detail.setRealname(mEtMangerName.getText().toString().trim());
        detail.setIdcard(mEtIdentityId.getText().toString().trim());
        detail.setPhone(mEtContact.getText().toString().trim());
        detail.setReason(String.valueOf(mEtExtra.getText()).trim());
        return detail;
    }

    /**
     * The description row and the attachment grid are shown one at a time, never together.
     */
    private void setAttachVisible(boolean isVisible) {
        if (isVisible) {
            mLlCardDec.setVisibility(View.GONE);
            mLlAttachContainer.setVisibility(View.VISIBLE);
        } else {
            mLlCardDec.setVisibility(View.VISIBLE);
            mLlAttachContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the current local paths as the default selection; the result comes back under request
     * 0x9c.
     */
    private void openImageSelector(int canPickNumber) {
        Intent selectIntent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        selectIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, canPickNumber);//选择数量
        selectIntent.putExtra("show_category", "show_img");
        selectIntent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);//是否显示拍摄图片
        selectIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);//选择模式
        selectIntent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, (ArrayList<String>) selectedImagePaths);//当前选择的图片
        startActivityForResult(selectIntent, 0x9c);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe
    public void receiveDeleteImage(EventBusModel eventBusModel) {
        if (!isViewingPhoto) return;//不在查看大图不处理
        if (eventBusModel.getType() == 1) {//删除图片事件
            String localPath = eventBusModel.getData();
            // Removes the path only if it was local; images from the earlier application live only
            // in attachments.
            selectedImagePaths.remove(localPath);
            for (int i = 0; i < attachments.size(); i++) {
                // Only the first attachment whose url matches is removed.
                if (localPath.equals(attachments.get(i).getImage_url())) {
                    attachments.remove(i);
                    break;
                }
            }
            attachAdapter.notifyDataSetChanged();
        }
    }
}
