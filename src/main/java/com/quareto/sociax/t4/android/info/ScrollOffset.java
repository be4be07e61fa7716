/*
 * Holds one integer offset that FragmentInfo computes and binds to its layout.
 */
package com.quareto.sociax.t4.android.info;

public class ScrollOffset {
    private int offset;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
