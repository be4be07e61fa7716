/*
 * A single Robolectric check that XpappsListActivity opens with its title text and a list with no
 * rows, and that it finishes when the left title icon is clicked.
 */
package com.quareto.sociax.android.xpapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XpappsListActivityTest {

    @Test
    public void opensWithItsTitleAndAnEmptyList() {
        XpappsListActivity activity = Robolectric.buildActivity(XpappsListActivity.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_title_center);
        assertEquals("小窗应用", title.getText().toString());
        // The list id comes from com.quareto.sociax.android.R, not from com.caa.vocaa.R like the
        // other ids.
        ListView list = (ListView) activity.findViewById(com.quareto.sociax.android.R.id.list);
        assertEquals(0, list.getCount());

        activity.findViewById(R.id.iv_title_left).performClick();
        // isFinishing() becomes true as soon as finish() is called, so no lifecycle step is needed
        // before this check.
        assertTrue(activity.isFinishing());
    }
}
