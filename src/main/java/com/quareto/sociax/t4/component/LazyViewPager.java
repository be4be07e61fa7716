/*
 * ViewPager subclass that adds only the two-argument constructor, which lets layout XML inflate
 * it.
 */
package com.quareto.sociax.t4.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 资讯分类的 ViewPager，预加载页数可设为 0（ViewPager 至少仍保留相邻的一页）
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
