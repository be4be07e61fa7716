/*
 * Base for paged lists that keep their rows in a ListData. A subclass's loadMore requests the next
 * page, usually with pageCallback. A successful page reaches addPage, which appends it, redraws,
 * hands it to the fragment and counts it in pageIndex. Success and failure both end with the
 * listener's onLoadFinished and then onLoadComplete. loadInitData and refreshNewData clear the
 * rows first, so subclasses that derive their cursor from the last row start again from the
 * beginning.
 */
package com.quareto.sociax.t4.adapter;

import android.widget.BaseAdapter;

import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

/**
 * 分页列表 Adapter 基类：数据放在 list 中，id 即下标；子类在 loadMore 中请求下一页，
 * 收到后交给 addPage，由它通知 fragment 和监听者
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected FragmentSociax fragment;
    protected ListData<SociaxItem> list;
    private OnAdapterEventListener adapterEventListener;
    /**
     * 已加载的页数，第一页由 fragment 放入时为 1
     */
    protected int pageIndex = 1;
    /**
     * 列表为空时的底部提示，如 14 暂无评论；0 不显示
     */
    protected int footerType;

    public BaseListAdapter(FragmentSociax fragment, ListData<SociaxItem> list) {
        this.fragment = fragment;
        // A null list becomes an empty ListData, so the other methods here can read list without a
        // null check.
        this.list = list == null ? new ListData<SociaxItem>() : list;
    }

    /**
     * 加载事件，只重写用到的方法
     */
    public static abstract class OnAdapterEventListener {
        /**
         * 一次加载结束（无论成败）
         */
        public void onLoadFinished() {
        }

        public void onLoadComplete() {
        }
    }

    public void setOnAdapterEventListener(OnAdapterEventListener listener) {
        adapterEventListener = listener;
    }

    /**
     * 加载下一页
     */
    public abstract void loadMore();

    public void loadMoreData() {
        loadMore();
    }

    /**
     * 清空后重新加载第一页
     */
    public void refreshNewData() {
        // Reset to 0 so that the successful first page, counted in addPage, brings it back to 1.
        pageIndex = 0;
        loadInitData();
    }

    /**
     * 一页数据到达：追加到列表并交给 fragment，page 为 null 表示加载失败
     */
    protected void addPage(ListData<SociaxItem> page) {
        // A null page means failure, so nothing is added and pageIndex stays the same.
        if (page != null) {
            pageIndex++;
            list.addAll(page);
            notifyDataSetChanged();
            fragment.onListDataLoaded(page);
        }
        // Both listener methods run after every load, whether it succeeded or failed, always in
        // this order.
        if (adapterEventListener != null) {
            adapterEventListener.onLoadFinished();
            adapterEventListener.onLoadComplete();
        }
    }

    /**
     * 一页数据的回调：成功时交给 addPage，失败时提示后 addPage(null)
     */
    protected ApiCallbacks.ApiCallback pageCallback() {
        return new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // The success payload must already be a ListData of SociaxItem; any other type
                // makes this cast throw.
                addPage((ListData<SociaxItem>) object);
            }

            @Override
            public void onError(Object object) {
                // A null error object shows the text "null".
                ToastUtil.showToast(String.valueOf(object));
                addPage(null);
            }
        };
    }

    /**
     * 清空后从第一页加载
     */
    public void loadInitData() {
        // Clearing happens before loadMore, so a cursor taken from the last row (as in
        // CityUserAdapter) is 0 for this request.
        list.clear();
        notifyDataSetChanged();
        loadMore();
    }

    public SociaxItem getItemAt(int position) {
        return list.get(position);
    }

    public Object getListItem(int position) {
        return list.get(position);
    }

    public Object getDataItem(int position) {
        return getListItem(position);
    }

    public int getDataSize() {
        return list.size();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setFooterType(int footerType) {
        this.footerType = footerType;
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when rows are inserted or removed.
        return position;
    }
}
