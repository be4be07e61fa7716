/*
 * Lists every weiba, not just followed ones, by switching off the following-only flag that
 * FragmentWeibaList passes to its page request.
 */
package com.quareto.sociax.t4.android.fragment;

import android.os.Bundle;

/**
 * 全部圈子；参数 down_to_refresh 为 true 时可下拉刷新
 */
public class FragmentWeibaAll extends FragmentWeibaList {

    public static FragmentWeibaAll newInstance(Bundle bundle) {
        FragmentWeibaAll fragment = new FragmentWeibaAll();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isFollowingOnly() {
        return false;
    }
}
