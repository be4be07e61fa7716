/*
 * Feeds a GridView with image cells for a list of ModelAttach entries, optionally followed by one
 * add-picture cell, and sizes the GridView itself to a single row. setAttachList swaps in the list
 * and triggers a refresh. getCount then works out the cell count and, as a side effect on every
 * call, rewrites the grid's layout params and column count. getView fills cells by position,
 * treating the index equal to the list size as the add cell.
 */
package com.quareto.sociax.t4.android.verify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caa.vocaa.R;
import com.quareto.sociax.constant.Verify;
import com.quareto.sociax.t4.model.ModelAttach;
import com.quareto.sociax.t4.unit.UnitSociax;

import java.util.List;

public class GridAttachAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private boolean showAddButton;
    /**
     * Edge length in pixels of each square cell, from 60 dp; used both for each cell's params and
     * for the grid width in getCount.
     */
    private int itemSize;
    private int maxCount;
    private GridView gridView;
    /**
     * Held by reference, not copied; null until setAttachList runs, and getCount returns 0 while
     * it is null.
     */
    List<ModelAttach> attachList;


    @Override
    public Object getItem(int i) {
        return getAttach(i);
    }

    public GridAttachAdapter(Context context, GridView gridView) {
        this(context, gridView, true, Verify.MAX_ATTACH_COUNT);
    }

    public GridAttachAdapter(Context context, GridView gridView, boolean showAddButton, int maxCount) {
        this.context = context;
        this.showAddButton = showAddButton;
        this.gridView = gridView;
        itemSize = UnitSociax.dip2px(context, 60f);
        inflater = LayoutInflater.from(this.context);
        this.maxCount = maxCount;
    }

    public void setAttachList(List<ModelAttach> attachList) {
        this.attachList = attachList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With the add button, the extra cell appears only while the list is below maxCount: with
        // maxCount 9, three attachments give 4 cells, while nine or more give 9 and no add cell.
        int count = 0;
        if (!showAddButton) {
            if (attachList != null) count = attachList.size();
        } else {
            if (attachList != null) {
                if (attachList.size() >= maxCount) {
                    count = maxCount;
                } else {
                    count = attachList.size() + 1;
                }
            }
        }
        // Row width is the cells plus a 20-pixel gap between neighbours: four cells of 150 px give
        // 4*150 + 3*20 = 660.
        int width = this.itemSize * count + (count - 1) * 20;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, this.itemSize);
        gridView.setLayoutParams(params);
        gridView.setNumColumns(count);
        return count;
    }

    public ModelAttach getAttach(int position) {
        return attachList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A new cell stores its ImageView as the tag, so recycled cells reach it without another
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(this.itemSize, this.itemSize));
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // the cell after the last attachment is the "add picture" button
        if (position == attachList.size()) {
            imageView.setImageResource(R.drawable.icon_addpic_unfocused);
        } else {
            UnitSociax.loadImageNoAnim(context, imageView, getAttach(position).getImage_url(), R.drawable.image120x120);
        }
        return convertView;
    }

}
