/*
 * Recommended-topic list in which a tap returns the topic's name to the host, which must be an
 * AtTopicActivity or the cast fails.
 */
package com.quareto.sociax.t4.android.topic;

import com.quareto.sociax.t4.android.fragment.FragmentTopicList;
import com.quareto.sociax.t4.model.ModelTopic;

/**
 * 选话题时的推荐话题，点一个即选中它
 */
public class FragmentRecommendTopicList extends FragmentTopicList {

    public static FragmentRecommendTopicList newInstance() {
        return new FragmentRecommendTopicList();
    }

    @Override
    protected void onTopicClick(ModelTopic topic) {
        ((AtTopicActivity) getActivity()).returnSelectedTopic(topic.getTopic_name());
    }
}
