/*
 * Post list limited to recommended posts by adding recommend=1 to every request.
 */
package com.quareto.sociax.t4.android.fragment;

import java.util.Map;

/**
 * 推荐的帖子
 */
public class FragmentRecommentPost extends FragmentHome {

    @Override
    protected void putFilter(Map<String, String> filter) {
        filter.put("recommend", "1");
    }
}
