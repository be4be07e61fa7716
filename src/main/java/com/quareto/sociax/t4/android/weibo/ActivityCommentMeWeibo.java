/*
 * Lists comments on the current user's posts. One request fetches them, each ModelComment becomes
 * a row with the commenter's name above the content, and a SimpleAdapter draws the rows with the
 * platform's two-line item layout. Errors show the error object's text.
 */
package com.quareto.sociax.t4.android.weibo;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论我的：extra "type" 为 2 时是别人对我的帖子的评论，读过后提醒数清零
 */
public class ActivityCommentMeWeibo extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView listView = (ListView) findViewById(R.id.lv_comment);
        Quareto.getInstance().getWeibaApi().getMyPostComments(new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                List<Map<String, String>> rows = new ArrayList<>();
                // The result must be a List of ModelComment; any other element type fails the cast
                // inside this callback.
                for (Object item : (List) object) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", ((ModelComment) item).getUname());
                    row.put("content", ((ModelComment) item).getContent());
                    rows.add(row);
                }
                // The "title" and "content" keys map in order onto text1 and text2, so renaming a
                // key means changing both the row map and this array.
                listView.setAdapter(new SimpleAdapter(ActivityCommentMeWeibo.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
                // Set after the adapter, tv_empty shows in place of the list when there are no
                // comments.
                listView.setEmptyView(findViewById(R.id.tv_empty));
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(String.valueOf(object));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_comment_activity;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.comment_me);
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this);
    }
}
