/*
 * Base adapter that holds a typed list of entities plus a footer state, which decides how many
 * rows the list reports. Subclasses draw rows by overriding getItemView, which getView calls. The
 * mutator methods change items, and most of them call notifyDataSetChanged so the list redraws. A
 * subclass may add one trailing footer row by overriding hasFooter.
 */
package com.quareto.tschat.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quareto.tschat.R;
import com.quareto.tschat.bean.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的结构基类。 列表不能为null
 * <p>
 * <br>此类提供了列表项构造的框架
 *
 * <br>此类提供了尾端状态的支持：更多/没有更多/无数据/平常/加载错误
 *
 * @param <T> 结构
 */
public class BaseListAdapter<T extends Entity> extends BaseAdapter {

    /**
     * Footer states are chosen by the owning screen through setFooterState and read by getCount;
     * the values carry no order.
     */
    public static final int FOOTER_STATE_MORE = 1;
    public static final int FOOTER_STATE_NO_MORE = 2;
    public static final int FOOTER_STATE_NO_DATA = 3;
    public static final int FOOTER_STATE_NORMAL = 4;
    public static final int FOOTER_STATE_ERROR = 5;

    /***
     * 当前的ListView对象
     */
    protected ListView listView;
    /***
     * 默认加载完毕时的状态为平常状态
     */
    protected int footerState = FOOTER_STATE_NORMAL;

    /**
     * 正在加载更多
     */
    protected boolean loading = false;
    /**
     * 数据的结构
     */
    protected ArrayList<T> items = new ArrayList<T>();
    // 正在加载中的提示信息
    protected int loadingTextRes = R.string.loading;
    // 已加载完成的提示信息
    protected int noMoreTextRes = R.string.loading_no_more;
    // 没有内容的提示信息
    protected int noDataTextRes = R.string.error_view_no_data;
    /**
     * 当前上下文对象
     */
    protected Context context;

    /**
     * 构造函数
     *
     * @param context 当前上下文对象。一般是Activity对象
     */
    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /***
     * 设置当前加载完毕时状态
     *
     * @param state
     */
    public void setFooterState(int state) {
        this.footerState = state;
    }

    /***
     * 获取当前的上拉状态
     *
     * @return
     */
    public int getFooterState() {
        return footerState;
    }

    /***
     * 传入当前的ListView对象
     *
     * @param listView 列表框
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * 包含加载页的item条目
     */
    @Override
    public int getCount() {
        // Trace with 3 items. NORMAL gives 3. MORE, NO_MORE or ERROR give 3, or 4 if hasFooter is
        // overridden to return true. NO_DATA gives 1, so a single empty-state row can be drawn
        // even with no items. State 0, which is not among the constants, counts like MORE.
        int count;
        switch (getFooterState()) {
            case 0:
                count = getCountWithFooter();
                break;
            case FOOTER_STATE_ERROR:
            case FOOTER_STATE_MORE:
                count = getCountWithFooter();
                break;
            case FOOTER_STATE_NO_MORE:
                count = getCountWithFooter();
                break;
            case FOOTER_STATE_NO_DATA:
                count = 1;
                break;
            case FOOTER_STATE_NORMAL:
                count = getItemCount();
                break;
            default:
                count = getItemCount();
        }
        return count;
    }

    /**
     * 设置是否正在加载
     */
    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 在ListView中手动增加跟页面尾端加载
     *
     * @return 带上加载页的条目
     */
    public int getCountWithFooter() {
        // The extra row sits at index getItemCount, past the last entity, so getItemView must
        // handle that position.
        return hasFooter() ? getItemCount() + 1 : getItemCount();
    }

    /**
     * 有无尾随刷新页面
     *
     * @return true代表需要刷新页
     */
    protected boolean hasFooter() {
        // By default there is no footer row, so the counts with and without a footer are equal.
        return false;
    }

    /**
     * 获取实体条目数
     *
     * @return
     */
    public int getItemCount() {
        return items.size();
    }

    /***
     * 获取当前实体对象
     *
     * @param position 当前列表的Index
     * @return 当前对应的实体
     */
    public T getEntity(int position) {
        // A position at or past the end yields null instead of throwing; a negative position still
        // throws from ArrayList.get.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    /***
     * 获取对应列表的ID
     *
     * @param position 当前列表的参数
     * @return position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /***
     * 获取最后一个实体
     *
     * @return 最后的实体，若为空则返回空值
     */
    public T getLastEntity() {
        return items.size() > 0 ? items.get(items.size() - 1) : null;
    }

    /**
     * 获取第一个实体
     *
     * @return 第一个实体，若为空则返回空值
     */
    public T getFirstEntity() {
        return items.size() > 0 ? items.get(0) : null;
    }

    /**
     * 获取数据集合。
     *
     * @return items。
     */
    public ArrayList<T> getItems() {
        // Recreates the list if a subclass set it to null, so callers always get a list. The
        // returned list is the adapter's own, so changes made through it skip
        // notifyDataSetChanged.
        if (items == null)
            items = new ArrayList<T>();
        return items;
    }

    /**
     * 用此方法添加数据项。 添加后会更新视图
     *
     * @param items 需要添加的数据集合
     */
    public void addItems(List<T> items) {
        // A null or empty argument adds nothing, yet the list still redraws.
        if (this.items != null && items != null && !items.isEmpty())
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 在指定位置插入数据集合 添加后会更新视图
     *
     * @param item  插入的数据集合
     * @param index 插入的位置
     */
    public void insertItems(List<T> item, int index) {
        // index must lie between 0 and the current size, or ArrayList.addAll throws.
        if (items != null && item != null && !item.isEmpty())
            this.items.addAll(index, item);
        notifyDataSetChanged();
    }

    /***
     * 添加单个数据项
     *
     * @param item 需要添加的数据
     */
    public void addItem(T item) {
        if (items != null)
            this.items.add(item);
        notifyDataSetChanged();
    }

    /***
     * 在指定位置插入数据项
     *
     * @param position 指定位置
     * @param item     需要添加的数据
     */
    public void insertItem(int position, T item) {
        if (items != null)
            this.items.add(position, item);
        notifyDataSetChanged();
    }

    /***
     * 替换数据项
     *
     * @param position 数据项位置
     * @param item     添加的数据项
     */
    public void replaceItem(int position, T item) {
        // The list is not redrawn here, so callers must call notifyDataSetChanged themselves; an
        // empty list ignores the call.
        if (items != null && items.size() > 0)
            this.items.set(position, item);
    }

    /**
     * 删除数据项
     *
     * @param item
     */
    public void removeItem(Object item) {
        // Removes the first element equal to item by equals. An absent item leaves the list
        // unchanged, but the list still redraws.
        this.items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 构造列表实例的时候
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Negative positions are clamped to row 0 before reaching getItemView.
        return getItemView(position < 0 ? 0 : position, convertView, parent);
    }

    /**
     * 构造列表实例的时候
     */
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The default draws nothing; subclasses must override it to show rows.
        return null;
    }

}
