/*
 * Gives TextSizeManager the subject list's small, middle and big text dimension ids, chosen by the
 * saved level -1, 0 or 1.
 */
package com.quareto.sociax.t4.util.textsize;

import com.caa.vocaa.R;

/**
 * 专题（Subject）列表
 */

public class SubjectTextSizes implements TextSizeSet {

    @Override
    public int getSmallTextSize() {
        return R.dimen.subject_text_small;
    }

    @Override
    public int getMiddleTextSize() {
        return R.dimen.subject_text_middle;
    }

    @Override
    public int getBigTextSize() {
        return R.dimen.subject_text_big;
    }
}
