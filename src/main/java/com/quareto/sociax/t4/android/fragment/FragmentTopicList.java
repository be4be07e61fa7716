/*
 * Shows the recommended topics in a list and opens a topic's posts when a row is tapped. initView
 * builds the list with an empty TopicAdapter and wires the row and retry clicks; loadData fetches
 * the topics, replaces the adapter's contents and sets the EmptyLayout state from the result.
 * initView has to run before loadData, because both request callbacks use the adapter and the
 * EmptyLayout it creates.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.topic.ActivityTopicWeibo;
import com.quareto.sociax.t4.android.topic.TopicAdapter;
import com.quareto.sociax.t4.model.ModelTopic;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.util.List;

/**
 * 推荐的话题，点一个打开它的帖子
 */
public class FragmentTopicList extends FragmentSociax {
    private TopicAdapter topicAdapter;
    private EmptyLayout emptyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.pull_refresh_list);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Starts with no topics; rows appear only after replaceTopics runs in loadData.
        topicAdapter = new TopicAdapter(getActivity(), null);
        listView.setAdapter(topicAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTopicClick((ModelTopic) topicAdapter.getItem(position));
            }
        });
        // Tapping the empty or error layout repeats the whole request.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    protected void onTopicClick(ModelTopic topic) {
        // The id and name travel as the extras topic_id and topic_name.
        startActivity(new Intent(getActivity(), ActivityTopicWeibo.class)
                .putExtra("topic_id", topic.getTopic_id()).putExtra("topic_name", topic.getTopic_name()));
    }

    @Override
    public void loadData() {
        Quareto.getInstance().getWeibaApi().getRecommendTopics(new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                topicAdapter.replaceTopics((List<ModelTopic>) object);
                // Type 4 when at least one topic came back, type 3 when the returned list is
                // empty.
                emptyLayout.setErrorType(topicAdapter.getCount() > 0 ? 4 : 3);
            }

            @Override
            public void onError(Object object) {
                emptyLayout.setErrorType(1);
            }
        });
    }
}
