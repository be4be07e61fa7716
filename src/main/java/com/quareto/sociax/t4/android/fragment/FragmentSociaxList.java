/*
 * Adds paging to FragmentSociax. initView finds the refresh layout, the list and the empty layout.
 * initData then wires a PageAdapter and loads the first page; this relies on FragmentSociax
 * calling initView before initData. Pull-to-refresh and a tap on the empty layout both call
 * refreshData, and pulling up calls loadMoreData. Requests come from PageAdapter.loadMore, which
 * passes the last loaded item's id, or 0 when the list is empty, to requestPage. getView fills
 * two-line rows through bindRow.
 */
package com.quareto.sociax.t4.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quareto.sociax.t4.adapter.BaseListAdapter;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

/**
 * 分页列表：打开时加载第一页，下拉刷新，上拉按最后一条的 id 加载下一页，点一行交给 onItemClick。
 * 子类给出请求、id 和一行的两段文字
 */
public abstract class FragmentSociaxList extends FragmentSociax implements OnLoadmoreListener,
        OnRefreshListener {
    protected SmartRefreshLayout refreshLayout;
    protected EmptyLayout emptyLayout;

    /**
     * 请求 id 小于 maxId 的一页（maxId 为 0 时第一页），回调收到 ListData
     */
    protected abstract void requestPage(int maxId, ApiCallbacks.ApiCallback callback);

    /**
     * The paging key: the last row's id is passed as maxId for the next page.
     */
    protected abstract int idOf(SociaxItem item);

    /**
     * 一行：标题和说明
     */
    protected abstract void bindRow(SociaxItem item, TextView title, TextView detail);

    /**
     * Called only for rows whose item is a SociaxItem.
     */
    protected abstract void onItemClick(SociaxItem item);

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        listView = (ListView) findViewById(R.id.pull_refresh_list);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    @Override
    public void initData() {
        adapter = new PageAdapter();
        adapter.setOnAdapterEventListener(new BaseListAdapter.OnAdapterEventListener() {
            @Override
            public void onLoadFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // After every load both spinners stop, and the empty layout gets code 4 when the
                // adapter holds data and 3 when it holds none.
                emptyLayout.setErrorType(adapter.getDataSize() > 0 ? 4 : 3);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition accounts for any header rows the ListView adds, and the
                // instanceof check skips entries that are not SociaxItem.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof SociaxItem) {
                    FragmentSociaxList.this.onItemClick((SociaxItem) item);
                }
            }
        });
        // The first page is requested only after the adapter is attached, so its rows land in the
        // list.
        refreshData();
    }

    @Override
    public void refreshData() {
        adapter.refreshNewData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        adapter.loadMoreData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    private class PageAdapter extends BaseListAdapter {

        PageAdapter() {
            super(FragmentSociaxList.this, null);
        }

        @Override
        public void loadMore() {
            // For example, if the last loaded item has id 57, the next request asks for ids below
            // 57; an empty list sends 0 to fetch the first page.
            requestPage(list.isEmpty() ? 0 : idOf(list.get(list.size() - 1)), pageCallback());
        }

        @Override
        protected void addPage(ListData<SociaxItem> page) {
            super.addPage(page);
            // A failed page (null) while nothing is loaded switches the empty layout to code 1; a
            // failure after rows exist leaves them shown.
            if (page == null && list.isEmpty()) {
                emptyLayout.setErrorType(1);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: the built-in two-line layout is inflated only when no old row is
            // offered, and bindRow overwrites both texts every time.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            bindRow((SociaxItem) getListItem(position), (TextView) convertView.findViewById(android.R.id.text1),
                    (TextView) convertView.findViewById(android.R.id.text2));
            return convertView;
        }
    }
}
