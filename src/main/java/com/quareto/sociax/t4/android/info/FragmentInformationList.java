/*
 * Paged list of news for one category. newInstance stores the category id, initData reads it, and
 * loadPage is the single path for first load, pull-to-refresh, retry and load-more: page 1
 * replaces the list, any other page appends. The page field records the last page that loaded
 * successfully, so load-more asks for the one after it and a failed request leaves it unchanged.
 * The same callback ends both the refresh and the load-more animation, because it cannot tell
 * which one started the request.
 */
package com.quareto.sociax.t4.android.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caa.vocaa.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quareto.sociax.api.InformationApi;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.activity.InformationDetailsActivity;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

/**
 * 一个资讯分类的列表：下拉刷新，上拉加载下一页，点击打开详情
 */
public class FragmentInformationList extends FragmentSociax implements OnLoadmoreListener, OnRefreshListener {
    private int cateId;
    /**
     * 已加载的页数
     */
    private int page;
    private SmartRefreshLayout refreshLayout;
    private EmptyLayout emptyLayout;
    private InformationListAdapter listAdapter;

    public static FragmentInformationList newInstance(int cateId) {
        FragmentInformationList fragment = new FragmentInformationList();
        Bundle args = new Bundle();
        args.putInt("cid", cateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_information_list;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        listView = (ListView) findView(R.id.pull_refresh_list);
        emptyLayout = (EmptyLayout) findView(R.id.empty_layout);
        // The adapter is set up on this ListData; loadPage changes listData and then calls
        // notifyDataSetChanged.
        listData = new ListData<>();
        listAdapter = new InformationListAdapter(getActivity());
        listAdapter.setItems(listData);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void initData() {
        cateId = getArguments().getInt("cid");
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                // The tapped row's item id is sent as the extra id.
                intent.putExtra("id", listAdapter.getItemAt(position).getId());
                startActivity(intent);
            }
        });
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the layout to type 2 before requesting page 1 again.
                emptyLayout.setErrorType(2);
                loadPage(1);
            }
        });
    }

    @Override
    public void loadData() {
        loadPage(1);
    }

    private void loadPage(final int pageToLoad) {
        Quareto.getInstance().getInformationApi().getList(cateId, pageToLoad, new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                ListData<SociaxItem> data = (ListData<SociaxItem>) object;
                if (pageToLoad == 1) {
                    // Cleared only once the new first page has arrived, so old items stay visible
                    // during a refresh and after a failed one.
                    listData.clear();
                }
                listData.addAll(data);
                page = pageToLoad;
                listAdapter.notifyDataSetChanged();
                // 不足一页时没有更多
                refreshLayout.setEnableLoadmore(data.size() >= InformationApi.PAGE_COUNT);
                // Type 3 when nothing has loaded at all, type 4 otherwise.
                emptyLayout.setErrorType(listData.isEmpty() ? 3 : 4);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(Object object) {
                // With nothing shown the error goes into the empty layout; with items already on
                // screen they stay and the error is a toast.
                if (listData.isEmpty()) {
                    emptyLayout.setErrorType(1);
                } else {
                    ToastUtil.showToast(String.valueOf(object));
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    // 上拉加载下一页
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // After pages 1 and 2 have loaded this asks for page 3.
        loadPage(page + 1);
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPage(1);
    }
}
