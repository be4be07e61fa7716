/*
 * Called by WheelView after every row tap, even a tap on the current row.
 */
package com.quareto.sociax.t4.android.widget.wheelview;

/**
 * 点选了滚轮上的一项
 */
public interface OnWheelItemSelectListener {
    void onItemSelected(WheelView view, int index);
}
