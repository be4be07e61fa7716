/*
 * Gives TextSizeManager the second-level title bar's small, middle and big dimension ids, chosen
 * by the saved size level -1, 0 or 1.
 */
package com.quareto.sociax.t4.util.textsize;

import com.caa.vocaa.R;

/**
 * 二级标题栏
 */

public class SecondHeaderTextSizes implements TextSizeSet {

    @Override
    public int getSmallTextSize() {
        return R.dimen.second_header_text_small;
    }

    @Override
    public int getMiddleTextSize() {
        return R.dimen.second_header_text_middle;
    }

    @Override
    public int getBigTextSize() {
        return R.dimen.second_header_text_big;
    }
}
