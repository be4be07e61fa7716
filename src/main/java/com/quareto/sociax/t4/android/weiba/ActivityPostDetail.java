/*
 * Hosts FragmentPostDetail inside ll_content under the generic post_detail title, using the base
 * activity's fragmentTransaction.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentPostDetail;

/**
 * 帖子详情，帖子由 extra "post"（ModelPost）或 "post_id" 给出
 */
public class ActivityPostDetail extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentTransaction.add(R.id.ll_content, new FragmentPostDetail()).commit();
    }

    /**
     * 标题显示帖子所在的圈子
     */
    public void setTitleText(String title) {
        // Replaces the post_detail text that getTitleText supplied; titleView is the base
        // activity's title bar, so this only works after the base onCreate has built it.
        titleView.setCenterText(title);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.post_detail);
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_noloadingview;
    }
}
