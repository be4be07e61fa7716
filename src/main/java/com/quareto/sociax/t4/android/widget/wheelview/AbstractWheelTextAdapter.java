/*
 * Base adapter for a wheel's text rows: subclasses supply the count and the text for each index.
 * getView builds or reuses a TextView, lets configureTextView style it and sets the text, then
 * colors the row at currentIndex with themeColor and every other row black.
 */
package com.quareto.sociax.t4.android.widget.wheelview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caa.vocaa.R;

/**
 * 滚轮的文字项，当前项用主题色显示
 */
public abstract class AbstractWheelTextAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Starts at 0, so the first row is highlighted until setCurrentIndex is called.
     */
    private int currentIndex;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    protected void configureTextView(TextView view) {
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        // Redraws the visible rows so the highlight moves to the new index.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getItemsCount();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are cast to TextView, which holds because this getView only creates
        // TextViews.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        configureTextView(view);
        view.setText(getItemText(position));
        view.setTextColor(position == currentIndex ? ContextCompat.getColor(context, R.color.themeColor)
                : ContextCompat.getColor(context, R.color.black));
        return view;
    }
}
