/*
 * Fragment form of the topic list screen. It nests a FragmentTopicList inside itself and lays a
 * topic search over it. initViews does all the wiring: it adds the nested list, finds the search
 * views and attaches the click and text listeners. Each edit searches topics, and an accepted
 * reply refills TopicAdapter together with the search text, so matches show highlighted. Tapping a
 * result opens ActivityTopicWeibo. loadData, refreshData and releaseResources do nothing.
 */
package com.quareto.sociax.t4.android.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caa.vocaa.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.fragment.FragmentTopicList;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelTopic;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTopicList2 extends FragmentSociax {
    private ListView searchResultList;
    private RelativeLayout searchBar;
    private EditText searchInput;
    /**
     * The nested list that stays beneath the search results. It is kept only after being added.
     */
    private Fragment topicListFragment;
    private TopicAdapter topicAdapter;

    /**
     * Uses the child fragment manager, so the nested list lives inside this fragment and is
     * removed along with it.
     */
    private void addTopicListFragment() {
        topicListFragment = new FragmentTopicList();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.ll_content, topicListFragment);
        ft.commit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topic_list;
    }

    @Override
    public void initViews() {
        // The nested list goes in first, then the search views are looked up through the base
        // class's findView.
        addTopicListFragment();
        searchBar = (RelativeLayout) findView(R.id.searchBarContainer);
        searchResultList = (ListView) findView(R.id.lv_search);
        searchInput = (EditText) findView(R.id.input_search_query);
        searchBar.setVisibility(View.VISIBLE);

        // The hosting activity is the context used to inflate rows.
        topicAdapter = new TopicAdapter(getActivity(), null);
        searchResultList.setAdapter(topicAdapter);
        // Uses the same "topic_id" and "topic_name" keys ActivityTopicWeibo reads. No "count" is
        // passed.
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModelTopic topic = (ModelTopic) topicAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), ActivityTopicWeibo.class);
                intent.putExtra("topic_id", topic.getTopic_id());
                intent.putExtra("topic_name", topic.getTopic_name());
                startActivity(intent);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // key and keyword read the same text. key goes into the request, and the final
                // keyword is captured by the callbacks to spot stale replies and to highlight.
                String key = searchInput.getText().toString();
                final String keyword = searchInput.getText().toString();
                if (key != null && key.length() != 0) {
                    try {
                        new Api.WeibaFollowApi().searchTopic(key, new ApiCallbacks.ApiCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                // A reply counts only while its text is still the one in the box.
                                if (obj != null && keyword.equals(searchInput.getText().toString())) {
                                    String str = (String) obj;
                                    try {
                                        List<ModelTopic> topics = new ArrayList<>();
                                        // Parsing expects an array of objects with an integer
                                        // "topic_id" and a string "topic_name". A JSONException is
                                        // only logged and leaves the earlier rows.
                                        JSONArray array = new JSONArray(str);
                                        JSONObject result;
                                        for (int i = 0; i < array.length(); ++i) {
                                            result = (JSONObject) array.get(i);
                                            ModelTopic topic = new ModelTopic();
                                            topic.setTopic_id(result.getInt("topic_id"));
                                            topic.setTopic_name(result.getString("topic_name"));
                                            topics.add(topic);
                                        }
                                        // No matches hides the list and shows a fixed toast text.
                                        // The adapter is refilled below even when empty.
                                        if (topics.size() == 0) {
                                            searchResultList.setVisibility(View.GONE);
                                            ToastUtil.showToast(getActivity(), "暂无搜索结果");
                                        } else {
                                            searchResultList.setVisibility(View.VISIBLE);
                                        }
                                        // Passing keyword makes the adapter colour its first match
                                        // in each name. For example, "ab" inside "cab" colours
                                        // characters 1 to 2.
                                        topicAdapter.replaceTopicsWithKeyword(topics, keyword);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // A failed request for the text still in the box hides the results and
                            // shows the network failure string. Failures for older text are
                            // ignored.
                            public void onError(Object obj) {
                                if (keyword.equals(searchInput.getText().toString())) {
                                    searchResultList.setVisibility(View.GONE);
                                    ToastUtil.showToast(R.string.net_fail);
                                }
                            }
                        });

                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Empty text only hides the results and leaves the keyboard alone, unlike the
                    // two activities.
                    searchResultList.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * The nested fragment and the search listener do all the loading, so these hooks are empty.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void releaseResources() {

    }
}
