package com.quareto.sociax.thinksnsbase.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 列表 Adapter 基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 加载更多时的游标，没有数据时为 0
     */
    public int getLastId() {
        return 0;
    }

    public SociaxItem getSociaxItem(int position) {
        return (SociaxItem) getItem(position);
    }
}
