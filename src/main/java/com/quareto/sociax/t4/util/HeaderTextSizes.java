/*
 * Supplies the title bar's small, middle and big dimension resource ids, which TextSizeManager
 * turns into pixels according to the saved size level.
 */
package com.quareto.sociax.t4.util;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.util.textsize.TextSizeSet;

/**
 * TitleBar的字体大小
 */

public class HeaderTextSizes implements TextSizeSet {

    @Override
    public int getSmallTextSize() {
        return R.dimen.header_title_text_small;
    }

    @Override
    public int getMiddleTextSize() {
        return R.dimen.header_title_text_middle;
    }

    @Override
    public int getBigTextSize() {
        return R.dimen.header_title_text_big;
    }
}
