/*
 * Lists the comments received on the user's events. onCreate asks the event API once. On success,
 * each entry of the reply's "data" array becomes one two-line row: a title built from the
 * commenter's name and the event title, with the comment text below. A network or parse failure
 * shows the same toast and leaves the list with no adapter.
 */
package com.quareto.sociax.t4.android.event;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发起的活动收到的评论
 */
public class EventCommentActivity extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView listView = (ListView) findViewById(R.id.lv_comment);
        // Nothing is shown until the reply arrives, and nothing reloads later; the list stays
        // blank, with no empty view, until onSuccess runs.
        Quareto.getInstance().getEventApi().getEventComments(new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // The reply must be a JSON string whose "data" key is an array; a missing key
                    // or a wrong type throws JSONException and ends in the failure toast.
                    JSONArray comments = new JSONObject((String) object).getJSONArray("data");
                    List<Map<String, String>> rows = new ArrayList<>();
                    for (int i = 0; i < comments.length(); i++) {
                        JSONObject comment = comments.getJSONObject(i);
                        Map<String, String> row = new HashMap<>();
                        // getString throws on a missing field, so one incomplete comment fails the
                        // whole list, not just its row.
                        row.put("title", getString(R.string.event_comment_item, comment.getString("uname"), comment.getString("event_title")));
                        row.put("content", comment.getString("content"));
                        rows.add(row);
                    }
                    // The keys "title" and "content" map in order to text1 and text2 of the
                    // built-in two-line item.
                    listView.setAdapter(new SimpleAdapter(EventCommentActivity.this, rows, android.R.layout.simple_list_item_2,
                            new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
                    // The empty view is attached after the adapter, so an empty "data" array shows
                    // tv_empty.
                    listView.setEmptyView(findViewById(R.id.tv_empty));
                } catch (JSONException e) {
                    ToastUtil.showToast(R.string.net_fail);
                }
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(R.string.net_fail);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_comment_activity;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.event_comment_title);
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this);
    }
}
