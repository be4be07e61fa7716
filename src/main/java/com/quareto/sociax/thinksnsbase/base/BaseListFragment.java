/*
 * Pull-to-refresh list screen wired to a BaseListLoader. Refresh calls load(false) for page 1,
 * load-more calls load(true) for the next page, and the loader's callback reports back through
 * onDataLoaded, onLoadError and onFinish. Subclasses must set dataLoader in initEvents, because
 * onCreateView reads its cache and may start a request right after that hook. When
 * shouldLoadInitially returns false, the first request waits until the fragment is both resumed
 * and visible to the user.
 */
package com.quareto.sociax.thinksnsbase.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.caa.vocaa.R;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 分页列表：下拉刷新从第一页开始，上拉加载下一页。子类在 createAdapter 中给出 Adapter，
 * 在 initEvents 中给 dataLoader 赋值；打开时先显示缓存，再加载第一页（shouldLoadInitially 为 false 时
 * 第一次显示给用户时才 loadData）
 */
public abstract class BaseListFragment<T> extends Fragment implements AdapterView.OnItemClickListener {
    protected ListView listView;
    protected SmartRefreshLayout refreshLayout;
    protected EmptyLayout emptyLayout;
    protected BaseListAdapter<T> adapter;
    protected BaseListLoader<T> dataLoader;
    /**
     * 这个界面是否已在第一次显示时加载过
     */
    private boolean shown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_list_fragment, container, false);
        shown = false;
        listView = (ListView) view.findViewById(R.id.pull_refresh_list);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setupDivider();
        setRefreshMode(1004);
        // Must run before the listeners and the readCache call below, which all use dataLoader.
        initEvents();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dataLoader.load(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                dataLoader.load(true);
            }
        });
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(2);
                dataLoader.load(false);
            }
        });
        // The cached page 1 is shown before the network result; when the request later succeeds
        // for page 1, onDataLoaded clears it and puts the fresh rows in its place.
        ListData<T> cache = dataLoader.readCache();
        if (cache != null) {
            onDataLoaded(cache);
        }
        if (shouldLoadInitially()) {
            dataLoader.load(false);
        }
        return view;
    }

    protected boolean shouldLoadInitially() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadWhenShown();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWhenShown();
    }

    private void loadWhenShown() {
        // The guard runs the deferred load once per view; e.g. an off-screen page that is resumed
        // while the hint is false loads only when the hint turns true.
        if (!shouldLoadInitially() && !shown && isResumed() && getUserVisibleHint()) {
            shown = true;
            loadData();
        }
    }

    public void loadData() {
        emptyLayout.setErrorType(2);
        dataLoader.load(false);
    }

    /**
     * 1004：下拉刷新、上拉加载都可用，其它值只能下拉刷新
     */
    protected void setRefreshMode(int mode) {
        refreshLayout.setEnableLoadmore(mode == 1004);
    }

    protected void setupDivider() {
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_listview_divider)));
        listView.setDividerHeight(1);
    }

    protected void initPresenter() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    protected abstract BaseListAdapter<T> createAdapter();

    protected void initEvents() {
    }

    /**
     * 一页数据到达：第一页替换原有数据，之后的追加
     */
    public void onDataLoaded(ListData<T> list) {
        // Page 1 (refresh, first load or cache) replaces the rows, while a later empty page keeps
        // them and shows the no-more-data toast. The row count after adding then picks the empty
        // layout type: 3 when there are no rows, 4 otherwise.
        if (dataLoader.page == 1) {
            adapter.clearData();
        } else if (list == null || list.isEmpty()) {
            Toast.makeText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        adapter.addData(list);
        emptyLayout.setErrorType(adapter.getCount() == 0 ? 3 : 4);
    }

    public void onLoadError() {
        Toast.makeText(getActivity(), R.string.net_fail, Toast.LENGTH_SHORT).show();
        // When rows are already shown, only the toast appears and the rows stay; error type 1 is
        // used only for an empty list.
        if (adapter.getCount() == 0) {
            emptyLayout.setErrorType(1);
        }
    }

    /**
     * 一次加载结束，无论成功与否
     */
    public void onFinish() {
        // Both are ended because this callback does not know which gesture started the load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }
}
