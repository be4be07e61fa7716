/*
 * Gives TextSizeManager the list title's small, middle and big text dimension ids, chosen by the
 * saved size level -1, 0 or 1.
 */
package com.quareto.sociax.t4.util.textsize;

import com.caa.vocaa.R;

/**
 * 列表的标题
 */

public class ListHeaderTextSizes implements TextSizeSet {

    @Override
    public int getSmallTextSize() {
        return R.dimen.list_header_text_small;
    }

    @Override
    public int getMiddleTextSize() {
        return R.dimen.list_header_text_middle;
    }

    @Override
    public int getBigTextSize() {
        return R.dimen.list_header_text_big;
    }
}
