/*
 * Holds list rows in a List and renders them through subclass view holders. getView creates a
 * holder for a new row and stores it as the row view's tag; for a recycled row it reads the holder
 * back, and in both cases bindViewHolder then fills it. Data changes go through setItems, addData
 * and clearData, each of which ends with notifyDataSetChanged. getCount, getItem and getItemData
 * all read the same list, and item ids are simply positions.
 */
package com.quareto.sociax.thinksnsbase.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 Adapter 基类：数据在 list 中（items 是同一份数据），getView 通过 createViewHolder、
 * bindViewHolder 生成和填充行
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * 列表数据
     */
    protected List<T> list = new ArrayList<>();
    /**
     * Starts as the same object as list; setItems keeps both fields pointing at the caller's list.
     */
    protected List items = list;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 显示这份数据，之后对它的修改在 notifyDataSetChanged 后显示
     */
    public void setItems(List<T> items) {
        // The caller's list is used as is, so later addData or clearData calls change that list as
        // well.
        this.items = items;
        this.list = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            holder = createViewHolder(parent, getItemViewType(position));
            holder.itemView.setTag(holder);
        } else {
            // A recycled row must have come from this adapter, because its tag is cast to
            // BaseViewHolder.
            holder = (BaseViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void bindViewHolder(BaseViewHolder holder, int position) {
    }

    public LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 追加一页数据
     */
    public void addData(List<T> data) {
        // A null page adds nothing but still refreshes the view.
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 加载更多时的游标，没有数据时为 0
     */
    public int getLastId() {
        // Always 0 here; ListCallback.getMaxId reports this value for every page after the first.
        return 0;
    }

    public T getItemData(int position) {
        return list.get(position);
    }

    public int getDataSize() {
        return list.size();
    }

    /**
     * The row object is cast, so rows must be SociaxItem instances for this call.
     */
    public SociaxItem getSociaxItem(int position) {
        return (SociaxItem) getItem(position);
    }
}
