/*
 * Shows system messages in pages of 20, fetched through the message API with maxId as the cursor.
 * First launch, refresh and a tap on the empty layout set maxId to 0, so the reply replaces the
 * list. Load more sets it to the adapter's last id, so the reply is appended. Every request goes
 * through loadMessages and one callback shape. That callback stops both refresh indicators,
 * updates the list shared with the adapter, and turns load more off when a page comes back short.
 */
package com.quareto.sociax.t4.android.message;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.caa.vocaa.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.SystemMessageModel;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息列表
 *
 */
public class SystemMsgListActivity extends QuaretoAbscractActivity implements OnLoadmoreListener, OnRefreshListener {

    @BindView(R.id.pull_refresh_list)
    ListView mListView;

    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * A reply with fewer items than this turns load more off.
     */
    private final int pageSize = 20;
    private int maxId;
    /**
     * This is the same instance the adapter holds, so changes here are what the list shows;
     * setMessages mainly triggers a redraw.
     */
    private List<SystemMessageModel> messages;
    private SystemMessageAdapter adapter;

    /**
     * initView must run before loadMessages, because the callback uses the messages list and the
     * adapter that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadMessages();
    }

    private void initView() {
        messages = new ArrayList<>();
        maxId = 0;
        adapter = new SystemMessageAdapter(this, messages);

        mListView.setDivider(ContextCompat.getDrawable(SystemMsgListActivity.this, R.drawable.line_space_gray_1px));
        mListView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);

        // A retry resets the cursor, so it always fetches the first page.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(2);
                maxId = 0;
                loadMessages();
            }
        });
    }

    private void loadMessages() {
        Quareto.getInstance().getMessageApi().getSystemMessages(maxId, pageSize, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                mEmptyLayout.setErrorType(4);
                ToastUtil.showToast(R.string.net_fail);
                // Type 1 replaces type 4 only when a first-page request fails with nothing loaded;
                // otherwise the rows already shown stay.
                if (maxId == 0 && messages.isEmpty()) {
                    mEmptyLayout.setErrorType(1);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                mEmptyLayout.setErrorType(4);
                List<SystemMessageModel> newMessages = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than 1 shows the server's msg and leaves newMessages empty.
                    if (1 == jsonObject.optInt("status")) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        int length = data.length();
                        for (int i = 0; i < length; i++) {
                            newMessages.add(new SystemMessageModel(data.optJSONObject(i)));
                        }
                    } else {
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block also runs after a JSONException, so bad JSON acts like an
                    // empty page. On the first page it sets type 3 without clearing, so the
                    // previous rows stay visible.
                    if (maxId == 0) {
                        if (newMessages.isEmpty()) {
                            mEmptyLayout.setErrorType(3);
                        } else {
                            messages.clear();
                            messages.addAll(newMessages);
                        }
                    } else {
                        if (!newMessages.isEmpty()) {
                            messages.addAll(newMessages);
                        }
                    }
                    adapter.setMessages(messages);

                    // 不足一页时没有更多数据
                    if (newMessages.size() < pageSize) {
                        smartRefreshLayout.setEnableLoadmore(false);
                    } else {
                        smartRefreshLayout.setEnableLoadmore(true);
                        smartRefreshLayout.setEnableRefresh(true);
                    }

                }
            }
        });
    }

    @Override
    public String getTitleText() {
        return getString(R.string.message_system);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message_list;
    }

    @Override
    protected CustomTitle getCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load more uses the last message's id as the cursor. An empty list
        // yields 0, the same as a refresh.
        maxId = adapter.getLastId();
        loadMessages();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes the response replace the list rather than be appended.
        maxId = 0;
        loadMessages();
    }
}
