/*
 * Gives TextSizeManager the topic list's small, middle and big text dimension ids, chosen by the
 * saved level -1, 0 or 1.
 */
package com.quareto.sociax.t4.util.textsize;

import com.caa.vocaa.R;

/**
 * 话题列表
 */

public class TopicListTextSizes implements TextSizeSet {

    @Override
    public int getSmallTextSize() {
        return R.dimen.topic_list_text_small;
    }

    @Override
    public int getMiddleTextSize() {
        return R.dimen.topic_list_text_middle;
    }

    @Override
    public int getBigTextSize() {
        return R.dimen.topic_list_text_big;
    }
}
