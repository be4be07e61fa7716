/*
 * Sets up a pull-to-refresh ListView screen and runs a load pipeline that subclasses fill in. On
 * first creation, initViews builds the adapter and calls loadData, which by default goes straight
 * to onCacheMiss, where a subclass starts a request answered through loadCallback. ParseTask
 * parses each response off the main thread through parseResponse. onDataLoaded then removes
 * duplicates, sets the footer state and appends to the adapter, and finishLoad re-enables refresh.
 * A failed request or parse falls back to CacheLoadTask, which reads the cache entry keyed by
 * prefix and pageIndex and parses it the same way. pageIndex and refreshState are read across
 * these steps, so refresh resets them before loading.
 */
package com.quareto.tschat.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quareto.sociax.thinksnsbase.base.BaseFragment;
import com.quareto.sociax.thinksnsbase.utils.LogFactory;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.tschat.R;
import com.quareto.tschat.api.HttpCallback;
import com.quareto.tschat.cache.CacheUtil;
import com.quareto.tschat.bean.Entity;
import com.quareto.tschat.bean.ListEntity;
import com.quareto.tschat.util.ScreenUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 通用列表页面。
 * <p>
 * 此类处理列表页面的基本逻辑，提供了视图属性的基本构造函数，有：
 * <p>
 * (1).下拉刷新、翻页加载的ListView <br>
 * (2).分割线 <br>
 * (3).有数据、无数据、加载失败界面 <br>
 * <p>
 * 并且，此类提供了异步任务支持，配合自定义的异步Http请求回调{@link HttpCallback}进行数据加载。<br>
 * <p>
 * 针对加载的到的数据，提供了异步任务进行数据解析。运行顺序：{@link #parseResponse(Object)}
 * <p>
 * 同时，该类支持缓存功能。关于缓存的方法如下 <br>
 * {@link #parseCache(Serializable)} -- {@link #buildCacheKey()}
 *
 * @param <T> 数据结构
 */
@SuppressLint("NewApi")
public abstract class BaseListFragment<T extends Entity> extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnLoadmoreListener, OnRefreshListener {


    /**
     * 列表框
     */
    protected ListView listView;

    /**
     * 包裹加载页面、内容页面与出错页面的框架
     */
    protected SmartRefreshLayout refreshLayout;
    /**
     * 列表的适配器
     */
    protected BaseListAdapter<T> adapter;

    /**
     * 最新的页码
     */
    public int pageIndex;
    /**
     * 是否已经读取数据
     */
    protected boolean dataLoaded;

    /**
     * Kept equal to the adapter's loading flag by setLoadingMore.
     */
    protected boolean loadingMore;

    /**
     * 加载缓存数据的异步任务
     */
    private AsyncTask<String, Void, ListEntity<T>> loadTask;

    /**
     * At most one parse runs at a time, because startParse cancels the previous task before
     * starting another.
     */
    private ParseTask parseTask;

    /**
     * 加载数据的异步回调
     */
    protected HttpCallback loadCallback = new HttpCallback() {

        @Override
        public void onSuccess(Object obj) {
            // Each callback first checks isAdded, because a response can arrive after the fragment
            // is detached, when getActivity would be null.
            if (isAdded()) {
                // 首页写入缓存，网络失败时由 loadFromCache 读出
                if (pageIndex == 0 && shouldCachePage()) {
                    // Only the first page is cached, under the same key that loadFromCache reads.
                    // obj must be Serializable, or the cast throws.
                    CacheUtil.saveObject(getActivity(), (Serializable) obj, buildCacheKey());
                }
                startParse(obj);
            }
        }

        @Override
        public void onError(Object data) {
            if (isAdded()) {
                onLoadFailed(null);
                finishLoad();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (isAdded()) {
                // 1: 下拉刷新中
                if (refreshState == 1) {
                    onRefreshStart();
                }

                // The body is decoded with the platform default charset before parsing.
                startParse(new String(responseBody));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (isAdded()) {
                // A network failure falls back to the cached copy of the current page; if there is
                // none, CacheLoadTask reports a load failure.
                loadFromCache(buildCacheKey());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview;
    }

    abstract protected  View getHeaderView();
    abstract protected  View getFooterView();

    @Override
    public void initViews(View view) {


        // 列表框架
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);

        // 列表框
        listView = (ListView) view.findViewById(R.id.pull_refresh_list);

        initDivider();

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        listView.setOnScrollListener(this);

        // Header and footer views go in before setAdapter, because ListView on older API levels
        // rejects them afterwards. getHeaderView and getFooterView are each called twice, so they
        // should return the same view both times.
        if (getHeaderView() != null){
            listView.addHeaderView(getHeaderView());
        }
        if (getFooterView() != null){
            listView.addFooterView(getFooterView());
        }

        // An adapter kept from an earlier view, when the fragment outlived its view, is reattached
        // without reloading; only a newly created adapter triggers the first load.
        if (adapter != null) {
            adapter.setListView(listView);
            listView.setAdapter(adapter);
        } else {
            adapter = createAdapter();
            adapter.setListView(listView);
            listView.setAdapter(adapter);
            if (shouldLoadOnStart()) {
                // 加载数据
                refreshState = 0;
                loadData(false);
            }
        }
    }

    protected void initDivider() {
        listView.setDivider(new ColorDrawable(0x72CCCCCC));
        // The divider is 0.2dp thick, converted to pixels for the screen density.
        listView.setDividerHeight(UnitSociax.dip2px(getActivity(), 0.2f));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancelling both tasks keeps their onPostExecute from running against a destroyed
        // fragment.
        cancelLoadTask();
        cancelParseTask();
        super.onDestroy();
    }

    /***
     *
     * 刷新列表
     */
    public void refresh() {
        // A refresh already in flight is not restarted; finishLoad clears the flag.
        if (refreshState == 1)
            return;
        listView.setSelection(0);
        // The pull gesture stays off until finishLoad turns it back on, so a second refresh cannot
        // start in the meantime.
        disableLoadMore();
        // Page 0 makes the request fetch and cache the first page, and refreshState 1 makes the
        // byte-array success path call onRefreshStart.
        pageIndex = 0;
        refreshState = 1;
        loadData(true);
    }

    /***
     * 创建视图时是否加载数据
     *
     * @return
     */
    protected boolean shouldLoadOnStart() {
        return true;
    }

    /**
     * 缓存KEY前缀
     *
     * @return prefix or null
     */
    protected String getCacheKeyPrefix() {
        return null;
    }

    /**
     * 解析网络数据
     */
    protected ListEntity<T> parseResponse(Object data) throws Exception {
        return null;
    }

    /**
     * 解析数据
     *
     * @param cacheSerializable 序列化的缓存
     * @return 返回list对象
     */
    @SuppressWarnings("unchecked")
    protected ListEntity<T> parseCache(Serializable cacheSerializable) {
        // 缓存的是接口返回的数据，按网络数据再解析一次
        try {
            // The cache holds the raw response, so it goes through the same parser; any exception
            // yields null, which CacheLoadTask treats as a load failure.
            return parseResponse(cacheSerializable);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 构造cache的key
     *
     * @return key前缀 + 页码
     */
    private String buildCacheKey() {
        // Example: with prefix "chat" and pageIndex 2, the key is "chat_2"; a null prefix is
        // written as "null", giving "null_2".
        return new StringBuilder().append(getCacheKeyPrefix()).append("_").append(pageIndex).toString();
    }

    /**
     * 是否缓存页面，默认缓存<br>
     */
    protected boolean shouldCachePage() {
        return true;
    }

    /**
     * 加载数据
     */
    protected void loadData(boolean refresh) {
        String cacheKey = buildCacheKey();
        // With the default shouldLoadFromCache, which returns false, every load goes to
        // onCacheMiss.
        if (shouldLoadFromCache(refresh)) {
            loadFromCache(cacheKey);
        } else {
            onCacheMiss();
        }
    }

    /**
     * 是否从本地加载
     *
     * @return true代表可以从加在缓存
     */
    protected boolean shouldLoadFromCache(boolean refresh) {
        buildCacheKey();
        if (!ScreenUtils.isNetworkAvailable(hostContext)) {
        }
        return false;
    }

    /**
     * onResume时是否刷新
     *
     * @return
     */
    private boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefreshOnResume()) {
            refresh();
        }
    }

    /**
     * 缓存没有命中，需加载网络数据<BR>
     * 此处通常处理为：加载服务器端数据
     */
    public void onCacheMiss() {
    }

    /***
     * 设置加载更多时的状态
     *
     * @param more
     */
    public void setLoadingMore(boolean more) {
        // Keeps the adapter's flag and this fragment's loadingMore equal; the adapter must already
        // exist.
        adapter.setLoading(more);
        loadingMore = more;
    }

    /**
     * 从缓存中获取数据
     *
     * @param cacheKey 缓存key
     */
    private void loadFromCache(String cacheKey) {
        // Only the newest cache read is kept; an older one is cancelled so its result cannot
        // arrive late.
        cancelLoadTask();
        loadTask = new CacheLoadTask(getActivity()).execute(cacheKey);
    }

    /**
     * 跟随生命周期取消加载缓存任务
     */
    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {

    }

    private class CacheLoadTask extends AsyncTask<String, Void, ListEntity<T>> {
        /**
         * Held weakly so a pending read does not keep the activity alive.
         */
        private final WeakReference<Context> contextRef;

        private CacheLoadTask(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected ListEntity<T> doInBackground(String... key) {
            Serializable cache = CacheUtil.readObject(contextRef.get(), key[0]);
            // A missing entry returns null without parsing.
            return cache == null ? null : parseCache(cache);
        }

        /**
         * 如果没有缓存会传递null对象，此时按加载失败处理
         */
        @Override
        protected void onPostExecute(ListEntity<T> list) {
            super.onPostExecute(list);
            // onPostExecute runs on the main thread, so touching the adapter here is allowed.
            if (list != null) {
                onDataLoaded(list.getList());
            } else {
                onLoadFailed(null);
            }
            finishLoad();
        }

        ;
    }

    /**
     * 将数据添加到列表
     */
    protected void onDataLoaded(List<T> data) {
        // A null list is treated as an empty page, so the footer state is still updated.
        if (data == null) {
            data = new ArrayList<>();
        }
        // 去除list中重复实体
        if(isFilterDuplicates()){
            // Entities already in the adapter are removed from data in place, which changes the
            // caller's list; stepping i back rechecks the element that shifted into slot i.
            for (int i = 0; i < data.size(); i++) {
                if (containsEntity(adapter.getItems(), data.get(i))) {
                    data.remove(i);
                    i--;
                }
            }
        }
        // Examples with page size 20: no rows shown and nothing new gives NO_DATA; 20 new items on
        // page 0 gives MORE; 5 new items on page 0 gives NO_MORE; 5 new items on page 2 gives
        // MORE. The state is set before addItems, so that redraw already uses it.
        int footerState = (adapter.getCount() + data.size()) == 0 ? BaseListAdapter.FOOTER_STATE_NO_DATA
                : data.size() != 0 && (data.size() >= getPageSize() || pageIndex != 0) ? BaseListAdapter.FOOTER_STATE_MORE
                : BaseListAdapter.FOOTER_STATE_NO_MORE;
        adapter.setFooterState(footerState);
        adapter.addItems(data);
        finishLoading();
    }

    /**
     *是否过滤列表中的相同数据
     * @return
     */
    protected boolean isFilterDuplicates(){
        return true;
    }

    /**
     * 判断实体是否存在
     */
    protected boolean containsEntity(List<? extends Entity> list,
                                     Entity entity) {
        // Matches on getId; a null entity is never reported as present.
        int count = list.size();
        if (entity != null) {
            for (int i = 0; i < count; i++) {
                if (entity.getId() == list.get(i).getId())
                    return true;
            }
        }
        return false;
    }

    /**
     * 每一页加载的数量
     *
     * @return
     */
    protected int getPageSize() {
        return 20;
    }

    /**
     * 下拉刷新开始事件
     */
    protected void onRefreshStart() {
    }

    /**
     * 加载失败的处理<BR>
     * 非首页或缓存失效时显示错误状态
     **/
    protected void onLoadFailed(String msg) {
        // The error footer appears only past the first page, or on the first page when CacheUtil
        // reports the cached entry as failed; otherwise the current rows and footer stay as they
        // are.
        if (pageIndex != 0 || CacheUtil.isCacheDataFailure(getActivity(), buildCacheKey())) {
            adapter.setFooterState(BaseListAdapter.FOOTER_STATE_ERROR);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 加载完成后的收尾工作：启用加载更多，结束刷新和加载，重置下拉刷新状态
     */
    protected void finishLoad() {
        // Also resets refreshState to 0, which lets refresh start again and stops later responses
        // from calling onRefreshStart.
        enableLoadMore();
        refreshState = 0;
    }

    /** 禁用加载*/
    protected void disableLoadMore(){
        if (refreshLayout!=null)
            refreshLayout.setEnableRefresh(false);
    }

    /** 启用加载*/
    protected void enableLoadMore(){
        if (refreshLayout!=null){
            // Finishing here also ends any running refresh or load-more animation.
            refreshLayout.setEnableRefresh(true);
            finishLoading();
        }

    }

    /** 完成刷新和加载更多*/
    protected void finishLoading(){
        if (refreshLayout!=null){
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
        }

    }


    /**
     * 支持下拉或翻页的异步解析数据
     *
     * @param data 待解析数据
     */
    public void startParse(Object data) {
        cancelParseTask();
        parseTask = new ParseTask(data);
        parseTask.execute();
    }

    /**
     * 取消异步解析数据
     */
    private void cancelParseTask() {
        if (parseTask != null) {
            parseTask.cancel(true);
            parseTask = null;
        }
    }

    /**
     * 异步解析HTTP数据
     *
     */
    class ParseTask extends AsyncTask<Void, Void, Serializable> {


        private final Object data;
        private boolean parseFailed;
        private List<T> result;

        public ParseTask(Object data) {
            this.data = data;
        }

        @Override
        protected Serializable doInBackground(Void... params) {
            return parseData();
        }

        @Override
        protected void onPostExecute(Serializable o) {
            onParsed(o);
        }

        /**
         * 解析数据
         */
        protected Serializable parseData() {
            ListEntity<T> list = null;
            try {
                // Runs on a background thread. A null result from parseResponse, which is what the
                // default returns, throws on getList and so is handled like a parse error.
                list = parseResponse(data);
                result = list.getList();
            } catch (Exception e) {
                e.printStackTrace();
                LogFactory.createLog("ParserTask").e("error //" + e.toString());
                parseFailed = true;
                list = null;
            }
            return list;
        }

        /**
         * 解析完成后调用的方法，解析失败时改为加载缓存
         *
         * @param object
         */
        protected void onParsed(Serializable object) {
            super.onPostExecute(object);
            // A parse failure retries from the cache of the same page; a success appends result
            // and finishes loading.
            if (parseFailed) {
                loadFromCache(buildCacheKey());
            } else {
                onDataLoaded(result);
                finishLoad();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int i, int i1, int i2) {

    }

    /**
     * Called at most once per fragment, only when initViews finds no adapter.
     */
    public abstract BaseListAdapter<T> createAdapter();
}
