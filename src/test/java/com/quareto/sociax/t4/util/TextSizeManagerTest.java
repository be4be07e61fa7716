/*
 * Tests that TextSizeManager stores each size, -1, 0 and 1, under size_of_text in the text_size
 * preferences. For that size, setFontType must return a text size equal in pixels to the matching
 * dimension of every TextSizeSet.
 */
package com.quareto.sociax.t4.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.util.textsize.CircleTextSizes;
import com.quareto.sociax.t4.util.textsize.EventListTextSizes;
import com.quareto.sociax.t4.util.textsize.HomeTextSizes;
import com.quareto.sociax.t4.util.textsize.InfoDetailTextSizes;
import com.quareto.sociax.t4.util.textsize.ListHeaderTextSizes;
import com.quareto.sociax.t4.util.textsize.SecondHeaderTextSizes;
import com.quareto.sociax.t4.util.textsize.SubjectTextSizes;
import com.quareto.sociax.t4.util.textsize.TextSizeSet;
import com.quareto.sociax.t4.util.textsize.TopicListTextSizes;
import com.quareto.sociax.t4.util.textsize.WeibaListTextSizes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextSizeManagerTest {

    @After
    public void backToSmall() {
        // The manager is a single shared instance whose size is stored in preferences, so each
        // test puts it back to -1 afterwards.
        TextSizeManager.getInstance().setSize(-1);
    }

    @Test
    public void eachSizeIsStoredAndGivesItsDimensionInPixels() {
        TextSizeSet[] sets = {new HeaderTextSizes(), new CircleTextSizes(), new EventListTextSizes(),
                new HomeTextSizes(), new InfoDetailTextSizes(), new ListHeaderTextSizes(),
                new SecondHeaderTextSizes(), new SubjectTextSizes(), new TopicListTextSizes(),
                new WeibaListTextSizes()};
        TextSizeManager manager = TextSizeManager.getInstance();
        for (int size = -1; size <= 1; size++) {
            manager.setSize(size);
            assertEquals(size, Quareto.getContext().getSharedPreferences("text_size", Context.MODE_PRIVATE)
                    .getInt("size_of_text", 99));
            for (TextSizeSet set : sets) {
                // -1 selects the small dimension, 0 the middle one and 1 the big one. For example,
                // size 0 with CircleTextSizes expects getMiddleTextSize.
                int res = size == -1 ? set.getSmallTextSize() : size == 0 ? set.getMiddleTextSize() : set.getBigTextSize();
                assertEquals(Quareto.getContext().getResources().getDimension(res),
                        manager.setFontType(set).getTextSize(), 0.01f);
            }
        }
    }
}
