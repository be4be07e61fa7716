/*
 * Gives TextSizeManager the home screen's small, middle and big text dimension ids, picked by the
 * saved level.
 */
package com.quareto.sociax.t4.util.textsize;

import com.caa.vocaa.R;

/**
 * 首页
 */

public class HomeTextSizes implements TextSizeSet {

    @Override
    public int getSmallTextSize() {
        return R.dimen.home_text_small;
    }

    @Override
    public int getMiddleTextSize() {
        return R.dimen.home_text_middle;
    }

    @Override
    public int getBigTextSize() {
        return R.dimen.home_text_big;
    }
}
