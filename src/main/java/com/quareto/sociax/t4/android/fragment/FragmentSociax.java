/*
 * Base fragment that inflates its layout once and hands the same view back on every later
 * onCreateView. The setup hooks run only on that first creation. Subclasses override getLayoutId
 * or getLayoutResId and whichever empty hooks they need. Because all hooks run after inflation,
 * findViewById works inside them. List subclasses set adapter, and onListDataLoaded and showData
 * are the methods adapters call with each page.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quareto.sociax.t4.adapter.BaseListAdapter;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * Fragment 基类。界面只创建一次并缓存，创建时依次调用：
 * initArguments、initIntentData → initView、initPresenter → initData → initViews
 * → initListener、initListeners、bindListeners、bindTabListeners → initEvents → initAdapter
 * → onLoadData、loadData、loadInfo → initCommentPresenter
 */
public abstract class FragmentSociax extends Fragment {
    /**
     * Refreshed on every onCreateView, including the calls that reuse the cached view.
     */
    protected LayoutInflater inflater;
    /**
     * Null until the first onCreateView, then reused for the fragment's lifetime.
     */
    protected View cachedView;
    protected ListView listView;
    protected BaseListAdapter adapter;
    protected ListData<SociaxItem> listData;
    protected ListData<SociaxItem> list;
    protected ListData<SociaxItem> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // On a later call the cached view is detached from its old parent so the new container can
        // attach it; the hooks do not run again, so state set up earlier is kept.
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            return cachedView;
        }
        // attachToRoot is false because the framework attaches the returned view itself.
        cachedView = inflater.inflate(getLayoutId(), container, false);
        initArguments();
        initIntentData();
        initView();
        initPresenter();
        initData();
        initViews();
        initListener();
        initListeners();
        bindListeners();
        bindTabListeners();
        initEvents();
        initAdapter();
        onLoadData();
        loadData();
        loadInfo();
        initCommentPresenter();
        return cachedView;
    }

    public int getLayoutId() {
        // By default this defers to getLayoutResId, which returns 0, so a subclass must override
        // one of the two; inflating resource 0 throws.
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public View findView(int id) {
        // Reads cachedView, so calling this before the first onCreateView throws
        // NullPointerException.
        return cachedView.findViewById(id);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    public int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and returns 0 when no such
        // resource exists.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public void printLog(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    public void initArguments() {
    }

    public void initIntentData() {
    }

    public void initView() {
    }

    public void initPresenter() {
    }

    public void initData() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public void bindTabListeners() {
    }

    public void initEvents() {
    }

    public void initAdapter() {
    }

    public void onLoadData() {
    }

    public void loadData() {
    }

    public void loadInfo() {
    }

    public void initCommentPresenter() {
    }

    public BaseListAdapter createAdapter() {
        return null;
    }

    /**
     * adapter 收到一页数据后调用
     */
    public void onListDataLoaded(ListData<SociaxItem> data) {
        // Forwards to onDataLoaded, which does nothing unless overridden.
        onDataLoaded(data);
    }

    public void onDataLoaded(ListData<SociaxItem> list) {
    }

    public EmptyLayout getEmptyLayout() {
        return null;
    }

    /**
     * SociaxListAdapter 收到一页数据后调用（失败时为 null）：列表为空时露出 getDefaultBgView
     */
    public void showData(ListData<SociaxItem> list) {
        // adapter must be set before a page arrives. The background follows the adapter's count,
        // not the page passed in, so a failed load (null) on an empty list still shows it.
        View bg = getDefaultBgView();
        if (bg != null) {
            bg.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public View getDefaultBgView() {
        return null;
    }

    /**
     * 重新加载
     */
    public void onReload() {
    }

    public void onClearData() {
    }

    public void refreshData() {
    }

    public void releaseResources() {
    }
}
