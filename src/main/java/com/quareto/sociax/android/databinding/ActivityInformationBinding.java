/*
 * Hand-written binding that looks up the information screen's views once, in the constructor, and
 * exposes them as fields. setScrollOffset passes a ScrollOffset value to the private tab strip as
 * its minimum height, through FragmentInfo.setLayoutMinHeight. The root view must already contain
 * every id, because the casts run in the constructor.
 */
package com.quareto.sociax.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.info.FragmentInfo;
import com.quareto.sociax.t4.android.info.ScrollOffset;
import com.quareto.sociax.t4.component.LazyViewPager;

/**
 * 布局 activity_information 的绑定（手写，代替数据绑定编译器生成的类）：
 * scrollOffset.offset 绑定为分类栏 ll_tab 的最小高度
 */
public class ActivityInformationBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final TabLayout tbInformation;
    public final LazyViewPager vpInformation;
    public final View topView;
    public final View headerView;
    /**
     * Private, because only setScrollOffset writes to it.
     */
    private final LinearLayout llTab;

    public ActivityInformationBinding(View root) {
        super(root);
        appBar = (AppBarLayout) root.findViewById(R.id.app_bar);
        tbInformation = (TabLayout) root.findViewById(R.id.tb_information);
        vpInformation = (LazyViewPager) root.findViewById(R.id.vp_information);
        topView = root.findViewById(R.id.top_view);
        headerView = root.findViewById(R.id.header_view);
        llTab = (LinearLayout) root.findViewById(R.id.ll_tab);
    }

    /**
     * The new offset is compared with getMinimumHeight, so calling it with 120 and then 120 again
     * changes nothing the second time. scrollOffset must not be null.
     */
    public void setScrollOffset(ScrollOffset scrollOffset) {
        // 值不变时不再设置，避免每次绘制前都重新布局
        if (llTab.getMinimumHeight() != scrollOffset.getOffset()) {
            FragmentInfo.setLayoutMinHeight(llTab, scrollOffset.getOffset());
        }
    }
}
