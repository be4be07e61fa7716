/*
 * Shows the details of one circle. The ModelWeiba from the intent's "weiba" extra feeds both the
 * title bar and a FragmentWeibaDetail placed in the common layout, whose search bar is hidden. A
 * refresh request from the base activity is forwarded to that fragment.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaDetail;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.t4.util.HeaderTextSizes;
import com.quareto.sociax.t4.util.TextSizeManager;

/**
 * 圈子详情
 */
public class ActivityWeibaDetail extends QuaretoAbscractActivity {
    private ModelWeiba weiba;
    private String title = "圈子详情";
    private FragmentWeibaDetail detailFragment;
    private RelativeLayout searchBarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The circle is read before super.onCreate, so weiba is already set when the base onCreate
        // runs.
        readWeiba();
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void readWeiba() {
        weiba = (ModelWeiba) getIntent().getSerializableExtra("weiba");
    }

    private void initViews(){
        searchBarContainer = (RelativeLayout)findViewById(R.id.searchBarContainer);
        searchBarContainer.setVisibility(View.GONE);
        // A null weiba, from a missing extra, is passed on to the fragment as it is.
        detailFragment = FragmentWeibaDetail.newInstance(weiba);
        fragmentTransaction.add(R.id.ll_content, detailFragment);
        fragmentTransaction.commit();

    }


    @Override
    public String getTitleText() {
        // Falls back to the default title when the intent carried no circle.
        return (weiba!=null)?weiba.getWeiba_name():title;
    }

    @Override
    protected CustomTitle createTitle() {
        LeftAndRightTitle titleBar =  new LeftAndRightTitle(R.drawable.img_back, this);
        // The header text size comes back in pixels and is converted to sp before it is set on the
        // title.
        titleBar.setCenterTextSize(UnitSociax.px2sp(this,
                TextSizeManager.getInstance().setFontType(new HeaderTextSizes()).getTextSize()));
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void onRefresh() {
        // Relies on initViews having already created detailFragment.
        detailFragment.refreshData();
    }
}
