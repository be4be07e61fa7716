/*
 * Post list for one weiba, reusing FragmentHome with an extra weiba_id filter taken from the
 * arguments.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;

import com.quareto.sociax.t4.android.fragment.FragmentHome;

import java.util.Map;

/**
 * 一个圈子（参数 weiba_id）的帖子
 */
public class FragmentWeibaWalk extends FragmentHome {

    public static FragmentWeibaWalk newInstance(Bundle bundle) {
        FragmentWeibaWalk fragment = new FragmentWeibaWalk();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void putFilter(Map<String, String> filter) {
        // Needs non-null arguments; a missing weiba_id key reads as 0 and is sent as "0".
        filter.put("weiba_id", String.valueOf(getArguments().getInt("weiba_id")));
    }
}
