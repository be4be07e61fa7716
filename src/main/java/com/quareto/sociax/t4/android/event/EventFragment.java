/*
 * Shows one tab of the user's own events in a pull-to-refresh list, with the tab type passed in
 * through the fragment arguments. The fragment loads when it resumes while visible, the first time
 * it becomes visible, and on each pull-to-refresh. loadByTabType routes each load to one of three
 * event API calls. Each callback reads the response's count, then either shows the empty view or
 * parses the body with Gson into eventListModel and hands its list to the adapter. Item clicks
 * read eventListModel again, so the adapter rows and that model's list have to stay in the same
 * order.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caa.vocaa.R;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quareto.sociax.t4.adapter.EventListAdapter;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.model.EventListModel;
import com.quareto.sociax.t4.util.DebugLog;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFragment extends FragmentSociax {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyView;
    private EventListAdapter adapter;
    /**
     * Sent as the page number with every API call; within this class it is only ever set to 1,
     * since load-more is turned off.
     */
    private int pageIndex = 1;
    private static EventFragment instance;
    /**
     * Holds the most recent non-empty response; a click at row N opens the event at index N of its
     * data list.
     */
    private EventListModel eventListModel;
    private boolean dataLoaded = false;// 判断当前的数据有没有加载
    /**
     * Filled from the arguments in initData and used by loadByTabType to pick which list to
     * request.
     */
    private int tabType;

    public EventFragment() {//1002-我的发起 1003-我的报名 1004-我的收藏
    }

    public static EventFragment newInstance(int tabType) {
        // Each call replaces the static instance with the newest fragment. The tab type goes in
        // the arguments, which the system keeps when it rebuilds the fragment.
        instance = new EventFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabType", tabType);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_event;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        listView = (ListView) findViewById(R.id.pull_refresh_list);
        emptyView = (TextView) findViewById(R.id.no_data_tv);
        // With load-more off, pull-to-refresh is the only gesture that starts a reload.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void initData() {
        // Bundle.getInt returns 0 when the key is absent, and 0 matches no case in loadByTabType,
        // so a fragment built without newInstance never loads data.
        tabType = getArguments().getInt("tabType");
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                // The event id goes to the detail screen under the "eid" extra, which
                // EventDetailActivity reads.
                intent.putExtra("eid", eventListModel.getData().get(position).getEid());
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each refresh asks for page 1 again, so the list is replaced rather than
                // extended.
                pageIndex = 1;
                loadByTabType();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to a visible tab reloads it; setting dataLoaded stops
        // setUserVisibleHint from loading a second time.
        if (getUserVisibleHint()){
            loadByTabType();
            dataLoaded = true;
        }
    }


    @Override
    public void initAdapter() {
        adapter = new EventListAdapter(getActivity());
        listView.setAdapter(adapter);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so a hint that arrives before the view
        // exists loads nothing, and onResume covers that case instead.
        if(isVisible()) {
            if (!dataLoaded) {
                loadByTabType();
                dataLoaded = true;
            }
        }
    }

    private void loadByTabType() {
        // For example, tabType 1003 leads to loadEnrollList; a value outside 1002–1004 makes no
        // request.
        switch (tabType) {
            case 1002: //我的发起
                loadPostList();
                break;
            case 1003: //我的报名
                loadEnrollList();
                break;
            case 1004: //我的收藏
                loadStarList();
                break;
            default:
                break;
        }
    }

    //我的报名
    private void loadEnrollList() {
        // The callback receives the raw JSON body as a String, which onSuccess casts before
        // parsing.
        Quareto.getInstance().getEventApi().getMyEnrollment(pageIndex, new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object modelEntity) {
                String data = (String) modelEntity;
                DebugLog.logError("myEnrollment onSuccess " + data);
                // 界面已关闭
                if (getActivity() == null) {
                    return;
                }
                // Starting at 0 means a body that cannot be parsed, or that has no count key, is
                // handled as an empty list.
                int count = 0;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The cast succeeds only when the JSON count is an integer.
                    count = (int) jsonObject.get("count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With a count of 0, the adapter is given a new empty list and the "no data" text
                // is shown; eventListModel keeps its earlier value.
                if (count == 0) {
                    Toast.makeText(getActivity(), "暂无相关数据", Toast.LENGTH_SHORT).show();
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.setData(new ArrayList<EventListModel.DataBean>(), "");
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else {
                    emptyView.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // The full body is parsed again, this time into the typed model, and the rows
                    // come from its data list.
                    eventListModel = gson.fromJson(data, EventListModel.class);
                    adapter.setData(eventListModel.getData(), "");
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Object error) {
                DebugLog.logError("myEnrollment" + error);
                // On error the rows already shown stay as they are; only the refresh spinner is
                // stopped.
                refreshLayout.finishRefresh();
            }
        });
    }

    //我的收藏
    private void loadStarList() {
        // Follows the same steps as loadEnrollList, using the starred-events endpoint.
        Quareto.getInstance().getEventApi().getMyStar(pageIndex, new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object modelEntity) {
                String data = (String) modelEntity;
                DebugLog.logError("myStar onSuccess " + data);
                // 界面已关闭
                if (getActivity() == null) {
                    return;
                }
                int count = 0;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    count = (int) jsonObject.get("count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (count == 0) {
                    Toast.makeText(getActivity(), "暂无相关数据", Toast.LENGTH_SHORT).show();
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.setData(new ArrayList<EventListModel.DataBean>(), "");
                    // Every exit from onSuccess after the activity check, and onError too, calls
                    // finishRefresh, so the spinner never stays stuck on a reply.
                    refreshLayout.finishRefresh();
                } else {
                    emptyView.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    eventListModel = gson.fromJson(data, EventListModel.class);
                    adapter.setData(eventListModel.getData(), "");
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Object error) {
                DebugLog.logError("myStar" + error);
                refreshLayout.finishRefresh();
            }
        });
    }

    //我的发起
    private void loadPostList() {
        // Follows the same steps as loadEnrollList, using the endpoint for events the user
        // created.
        Quareto.getInstance().getEventApi().getMyPost(pageIndex, new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object modelEntity) {
                String data = (String) modelEntity;
                DebugLog.logError("myPost onSuccess " + data);
                // 界面已关闭
                if (getActivity() == null) {
                    return;
                }
                int count = 0;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    count = (int) jsonObject.get("count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (count == 0) {
                    Toast.makeText(getActivity(), "暂无相关数据", Toast.LENGTH_SHORT).show();
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.setData(new ArrayList<EventListModel.DataBean>(), "");
                    refreshLayout.finishRefresh();
                } else {
                    emptyView.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    eventListModel = gson.fromJson(data, EventListModel.class);
                    // The adapter gets the model's list directly, which keeps row positions
                    // matched to eventListModel for the click handler.
                    adapter.setData(eventListModel.getData(), "");
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Object error) {
                DebugLog.logError("myPost" + error);
                refreshLayout.finishRefresh();
            }
        });
    }
}
