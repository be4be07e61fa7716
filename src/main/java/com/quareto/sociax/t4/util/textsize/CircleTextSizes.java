/*
 * Gives TextSizeManager the circle screen's small, middle and big text dimension ids, chosen by
 * the saved level -1, 0 or 1.
 */
package com.quareto.sociax.t4.util.textsize;

import com.caa.vocaa.R;

/**
 * 圈子
 */

public class CircleTextSizes implements TextSizeSet {

    @Override
    public int getSmallTextSize() {
        return R.dimen.circle_text_small;
    }

    @Override
    public int getMiddleTextSize() {
        return R.dimen.circle_text_middle;
    }

    @Override
    public int getBigTextSize() {
        return R.dimen.circle_text_big;
    }
}
