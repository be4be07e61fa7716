/*
 * Gives TextSizeManager the detail page's small, middle and big text dimension ids, chosen by the
 * saved size level -1, 0 or 1.
 */
package com.quareto.sociax.t4.util.textsize;

import com.caa.vocaa.R;

/**
 * 详情
 */

public class InfoDetailTextSizes implements TextSizeSet {

    @Override
    public int getSmallTextSize() {
        return R.dimen.info_detail_text_small;
    }

    @Override
    public int getMiddleTextSize() {
        return R.dimen.info_detail_text_middle;
    }

    @Override
    public int getBigTextSize() {
        return R.dimen.info_detail_text_big;
    }
}
