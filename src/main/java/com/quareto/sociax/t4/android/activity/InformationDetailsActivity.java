/*
 * Shows one information item's details by adding a details fragment, built from the launching
 * intent's extras, to the ll_content container. The title bar has a back icon and a "more" icon.
 * Tapping "more" opens a share popup loaded with the fragment's details model, but only after the
 * fragment reports its data as loaded. The popup is created on first use and then reused.
 * refreshContent also restarts the fragment's comment presenter.
 */
package com.quareto.sociax.t4.android.activity;

import android.os.Bundle;
import android.view.View;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popup.InformationSharePopup;
import com.quareto.sociax.t4.android.fragment.InformationDetailsFragment;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.t4.util.HeaderTextSizes;
import com.quareto.sociax.t4.util.TextSizeManager;

public class InformationDetailsActivity extends QuaretoAbscractActivity {

    private InformationSharePopup actionMenu;

    private InformationDetailsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_info_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_noloadingview;
    }

    @Override
    public CustomTitle createTitle() {
        LeftAndRightTitle customTitle = new LeftAndRightTitle(this,R.drawable.img_back, R.drawable.ico_more_blue);
        HeaderTextSizes headerTextSizes = new HeaderTextSizes();
        // The header size from TextSizeManager is converted with px2sp before it becomes the
        // centre title's text size.
        float size = TextSizeManager.getInstance().setFontType(headerTextSizes).getTextSize();
        customTitle.setCenterTextSize(UnitSociax.px2sp(Quareto.getContext(),size));
        return customTitle;
    }

    @Override
    public View.OnClickListener getMoreClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the fragment's data arrives, no popup is shown and a toast asks the user
                // to wait.
                if(fragment.dataLoaded){
                    if (actionMenu == null)
                        actionMenu = new InformationSharePopup(InformationDetailsActivity.this);

                    // The model is set on every tap, so a reused popup always gets the fragment's
                    // current details.
                    actionMenu.setModel(fragment.getDetailsModel());
                    actionMenu.show(v);
                }else{
                    ToastUtil.showToast(R.string.wait_content_loaded);
                }

            }
        };
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
        // fragment stays null until initFragment runs in onCreate, so this guard skips the
        // presenter restart before then.
        if(fragment != null){
            fragment.initCommentPresenter();
        }
    }

    private void initFragment() {
        fragment = InformationDetailsFragment.newInstance(getIntent().getExtras());
        fragmentTransaction.add(R.id.ll_content, fragment);
        fragmentTransaction.commit();
    }

    public void setCenterTitle(String string){
        titleView.setCenterText(string);
    }

    public boolean isMenuShowing(){
        // Reports false when the popup has never been created.
        return actionMenu == null? false : actionMenu.isShowing();
    }
}
