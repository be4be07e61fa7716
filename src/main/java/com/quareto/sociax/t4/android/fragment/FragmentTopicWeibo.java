/*
 * Reuses the post list of FragmentHome, narrowed to one topic: the topic id stored by newInstance
 * is added to every request filter.
 */
package com.quareto.sociax.t4.android.fragment;

import android.os.Bundle;

import java.util.Map;

/**
 * 一个话题下的帖子（话题名和帖子数只由标题栏显示）
 */
public class FragmentTopicWeibo extends FragmentHome {

    public static FragmentTopicWeibo newInstance(int topicId, String topicName, String count) {
        Bundle bundle = new Bundle();
        bundle.putInt("topic_id", topicId);
        FragmentTopicWeibo fragment = new FragmentTopicWeibo();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void putFilter(Map<String, String> filter) {
        // Needs a fragment made by newInstance; without arguments getArguments() is null.
        filter.put("topic_id", String.valueOf(getArguments().getInt("topic_id")));
    }
}
