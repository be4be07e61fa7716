/*
 * Gives TextSizeManager the event list's small, middle and big text dimension ids, chosen by the
 * saved size level -1, 0 or 1.
 */
package com.quareto.sociax.t4.util.textsize;

import com.caa.vocaa.R;

/**
 * 活动（事件）列表
 */

public class EventListTextSizes implements TextSizeSet {

    @Override
    public int getSmallTextSize() {
        return R.dimen.event_list_text_small;
    }

    @Override
    public int getMiddleTextSize() {
        return R.dimen.event_list_text_middle;
    }

    @Override
    public int getBigTextSize() {
        return R.dimen.event_list_text_big;
    }
}
