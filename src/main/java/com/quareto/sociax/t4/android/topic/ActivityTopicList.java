/*
 * Shows a topic list with a search bar above it. The list comes from a FragmentTopicList added
 * into ll_content. Each edit to the search box sends a topic search and parses the JSON reply into
 * ModelTopic rows. Those rows refill one shared TopicAdapter, and its ListView overlays the
 * fragment while there are results. Tapping a result opens ActivityTopicWeibo for that topic.
 * Clearing the box hides the results and the keyboard.
 */
package com.quareto.sociax.t4.android.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caa.vocaa.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentTopicList;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelTopic;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTopicList extends QuaretoAbscractActivity {
    /**
     * Holds the FragmentTopicList that addTopicFragment puts into the ll_content container.
     */
    private Fragment contentFragment;
    private ListView searchResultList;
    private RelativeLayout searchBar;
    private EditText searchInput;
    private TopicAdapter topicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added before the search views are looked up. The search bar is then made
        // visible explicitly in the common layout.
        addTopicFragment();
        searchBar = (RelativeLayout) findViewById(R.id.searchBarContainer);
        searchResultList = (ListView) findViewById(R.id.lv_search);
        searchInput = (EditText) findViewById(R.id.input_search_query);
        searchBar.setVisibility(View.VISIBLE);

        // A null list becomes an empty list in the adapter's constructor, so later replies can
        // clear and refill that same list in place.
        topicAdapter = new TopicAdapter(this, null);
        searchResultList.setAdapter(topicAdapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the ModelTopic at that row, so the cast holds because only
                // ModelTopic lists are ever handed to this adapter.
                ModelTopic topic = (ModelTopic) topicAdapter.getItem(position);
                Intent intent = new Intent(ActivityTopicList.this, ActivityTopicWeibo.class);
                // ActivityTopicWeibo reads these same keys. Its "count" extra is not set here, so
                // it receives null for it.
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
                // Every edit sends a new search with the full current text. A reply is applied only
                // while its text is still the one in the box.
                final String key = searchInput.getText().toString();
                // Any non-empty text searches. Deleting the last character leaves empty text and
                // takes the else branch instead.
                if (key != null && key.length() != 0) {
                    try {
                        new Api.WeibaFollowApi().searchTopic(key, new ApiCallbacks.ApiCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                // Example: typing "a" then "ab" sends two requests. If the reply
                                // for "a" lands while the box already reads "ab", then "a" does
                                // not equal "ab" and that reply is dropped, so it cannot overwrite
                                // newer results.
                                if (obj != null && key.equals(searchInput.getText().toString())) {
                                    String str = (String) obj;
                                    try {
                                        List<ModelTopic> topics = new ArrayList<>();
                                        // The reply must be a JSON array of objects, each with an
                                        // integer "topic_id" and a string "topic_name". For
                                        // example, [{"topic_id":5,"topic_name":"news"}] yields one
                                        // row. A missing key or a non-array body throws
                                        // JSONException, which is only logged and leaves the
                                        // earlier rows in place.
                                        JSONArray array = new JSONArray(str);
                                        JSONObject result;
                                        for (int i = 0; i < array.length(); ++i) {
                                            result = (JSONObject) array.get(i);
                                            ModelTopic topic = new ModelTopic();
                                            topic.setTopic_id(result.getInt("topic_id"));
                                            topic.setTopic_name(result.getString("topic_name"));
                                            topics.add(topic);
                                        }
                                        // An empty array hides the list and shows a fixed toast
                                        // text. The adapter is still emptied below, so old rows
                                        // cannot reappear the next time the list is shown.
                                        if (topics.size() == 0) {
                                            searchResultList.setVisibility(View.GONE);
                                            ToastUtil.showToast(ActivityTopicList.this, "暂无搜索结果");
                                        } else {
                                            searchResultList.setVisibility(View.VISIBLE);
                                        }
                                        // replaceTopics leaves any highlight keyword unset, so
                                        // rows here show plain names.
                                        topicAdapter.replaceTopics(topics);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // An error hides the results of the earlier text and says so.
                            public void onError(Object obj) {
                                if (key.equals(searchInput.getText().toString())) {
                                    searchResultList.setVisibility(View.GONE);
                                    ToastUtil.showToast(R.string.net_fail);
                                }
                            }
                        });

                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With the box empty, hiding the result list uncovers the topic fragment
                    // underneath. The keyboard is dismissed using the window token of the focused
                    // view.
                    searchResultList.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().
                                            getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * Adds a new FragmentTopicList through the transaction the base activity provides and commits
     * it straight away.
     */
    private void addTopicFragment() {
        contentFragment = new FragmentTopicList();
        fragmentTransaction.add(R.id.ll_content, contentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public String getTitleText() {
        // Fixed title text for this screen.
        return "话题";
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

    @Override
    public void finish() {
        // The keyboard is hidden before the activity closes so it does not stay open over the
        // screen underneath.
        UnitSociax.hideSoftKeyboard(this, searchInput);
        super.finish();
    }
}
