/*
 * Lets the user pick a topic and hands it back to the caller. Recommended topics from
 * FragmentRecommendTopicList fill ll_content beneath a search bar. Typing searches topics and
 * fills a TopicAdapter the same way the topic list screen does. Tapping a result posts a
 * RecentTopic on the default EventBus and then returns its name. Pressing Go returns the raw typed
 * text instead. Both paths end in returnSelectedTopic, which sets RESULT_OK with "recent_topic"
 * and finishes.
 */
package com.quareto.sociax.t4.android.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.modle.RecentTopic;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelTopic;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtTopicActivity extends QuaretoAbscractActivity {
    private ListView resultList;
    private EditText searchInput;
    private RelativeLayout searchBar;
    private TopicAdapter topicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultList = (ListView) findViewById(R.id.lv_search);
        searchInput = (EditText) findViewById(R.id.input_search_query);
        searchBar = (RelativeLayout) findViewById(R.id.searchBarContainer);
        // The search bar in the common layout is made visible explicitly for this screen.
        searchBar.setVisibility(View.VISIBLE);

        // The adapter starts with an empty list that each accepted reply clears and refills.
        topicAdapter = new TopicAdapter(this, null);
        resultList.setAdapter(topicAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the ModelTopic at that row, since this adapter only ever holds
                // ModelTopic lists.
                ModelTopic topic = (ModelTopic) topicAdapter.getItem(position);
                RecentTopic recentTopic = new RecentTopic();
                recentTopic.setTopic_id(topic.getTopic_id());
                recentTopic.setName(topic.getTopic_name());
                // Copies the id and name into a RecentTopic and posts it to EventBus subscribers
                // before this screen closes. Only the name travels back in the result intent.
                EventBus.getDefault().post(recentTopic);
                returnSelectedTopic(topic.getTopic_name());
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
                final String key = searchInput.getText().toString();
                // toString on the editor text gives a String, never null, so only length is
                // checked. Empty text hides the results, uncovering the recommended list, and
                // closes the keyboard.
                if (key.length() == 0) {
                    resultList.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().
                                            getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    try {
                        // Each edit sends a new request with the whole text. A reply is applied
                        // only while its text is still the one in the box.
                        new Api.WeibaFollowApi().searchTopic(key, new ApiCallbacks.ApiCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                // A reply is ignored when the box no longer holds the text it was
                                // sent for. For example, the reply for "a" is dropped once the box
                                // reads "ab".
                                if (obj != null && key.equals(searchInput.getText().toString())) {
                                    String str = (String) obj;
                                    try {
                                        List<ModelTopic> topics = new ArrayList<>();
                                        // Each array element must be an object with an integer
                                        // "topic_id" and a string "topic_name". A malformed reply
                                        // throws JSONException, which is only logged, and the
                                        // previous rows stay.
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
                                        // The adapter is cleared either way, so the rows always
                                        // follow the latest accepted reply.
                                        if (topics.size() == 0) {
                                            resultList.setVisibility(View.GONE);
                                            ToastUtil.showToast(AtTopicActivity.this, "暂无搜索结果");
                                        } else {
                                            resultList.setVisibility(View.VISIBLE);
                                        }
                                        // No keyword is given, so the names are not highlighted
                                        // here.
                                        topicAdapter.replaceTopics(topics);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // An error hides the results of the earlier text and says so.
                            public void onError(Object obj) {
                                if (key.equals(searchInput.getText().toString())) {
                                    resultList.setVisibility(View.GONE);
                                    ToastUtil.showToast(R.string.net_fail);
                                }
                            }
                        });

                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Go returns exactly what is typed, even text that matches no search result, and
                // even an empty box.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    returnSelectedTopic(searchInput.getText().toString());
                }
                // Returning false leaves the action unconsumed, so the editor still runs its
                // default handling after the result is set.
                return false;
            }
        });
        // replace clears anything already in ll_content before the recommended list is shown.
        FragmentRecommendTopicList recommendTopicList = FragmentRecommendTopicList.newInstance();
        fragmentTransaction.replace(R.id.ll_content, recommendTopicList).commit();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.topic_title);
    }

    @Override
    protected CustomTitle createTitle() {
        // Title bar with a back icon on the left.
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common;
    }

    /**
     * Sets the chosen name as the "recent_topic" extra with RESULT_OK and finishes, so the caller
     * reads it in its activity result.
     */
    public void returnSelectedTopic(String topic) {
        Intent intent = new Intent();
        intent.putExtra("recent_topic", topic);
        setResult(RESULT_OK, intent);
        finish();
    }
}
