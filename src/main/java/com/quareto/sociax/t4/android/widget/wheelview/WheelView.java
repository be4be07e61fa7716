/*
 * ListView used as a picker: a tap makes the tapped row the current item, fires the change
 * listeners if the index moved, and then always fires the select listeners. currentItem is only
 * the wheel's own index; the adapter's highlight is set separately through
 * AbstractWheelTextAdapter.setCurrentIndex.
 */
package com.quareto.sociax.t4.android.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择用的滚轮：竖直列表，点选一项即成为当前项
 */
public class WheelView extends ListView {
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelItemSelectListener> selectListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Change listeners run before select listeners; tapping row 2 while currentItem is
                // already 2 fires only onItemSelected.
                setCurrentItem(position);
                for (OnWheelItemSelectListener listener : selectListeners) {
                    listener.onItemSelected(WheelView.this, position);
                }
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        setAdapter(adapter);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /**
     * There is no way to remove a listener, and duplicates are kept, so a listener added twice is
     * called twice.
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addItemSelectListener(OnWheelItemSelectListener listener) {
        selectListeners.add(listener);
    }
}
