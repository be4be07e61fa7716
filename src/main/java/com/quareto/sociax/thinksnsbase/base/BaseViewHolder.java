/*
 * Wraps one list row view and remembers findViewById results per view id in a SparseArray, so
 * repeated binds of a recycled row skip the view tree search. setImage and setTextSize find their
 * target views through the same cache.
 */
package com.quareto.sociax.thinksnsbase.base;

import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 列表行的视图缓存
 */
public class BaseViewHolder {
    public final View itemView;
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, which get treats as absent, so that id is looked up again
            // on every call.
            views.put(viewId, view);
        }
        return view;
    }

    public void setImage(int viewId, String url) {
        // Glide loads the url asynchronously into the ImageView, using the row's context.
        Glide.with(itemView.getContext()).load(url).into((ImageView) getView(viewId));
    }

    /**
     * @param size 像素
     */
    public void setTextSize(int viewId, float size) {
        ((TextView) getView(viewId)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
