/*
 * Gives TextSizeManager the weiba list's small, middle and big text dimension ids, chosen by the
 * saved level -1, 0 or 1.
 */
package com.quareto.sociax.t4.util.textsize;

import com.caa.vocaa.R;

/**
 * 微吧列表
 */

public class WeibaListTextSizes implements TextSizeSet {

    @Override
    public int getSmallTextSize() {
        return R.dimen.weiba_list_text_small;
    }

    @Override
    public int getMiddleTextSize() {
        return R.dimen.weiba_list_text_middle;
    }

    @Override
    public int getBigTextSize() {
        return R.dimen.weiba_list_text_big;
    }
}
