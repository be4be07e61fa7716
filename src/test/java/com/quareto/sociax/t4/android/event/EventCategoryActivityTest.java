/*
 * Checks the event lists that EventCategoryActivity shows for the eCase values 1002, 1003 and
 * 1004, against the data held in SignedInQuareto.server's store. The store is edited between
 * openings to reach the empty list and a refreshed list. Each list fills asynchronously, so every
 * check on rows waits on Net.until first. A second test runs the activity through a recreate and
 * through a close that happens before the server answers.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quareto.sociax.Gestures;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventCategoryActivityTest {

    /**
     * Builds the activity through setup and returns the instance, for tests that don't need to
     * drive its lifecycle further.
     */
    private EventCategoryActivity open(int eCase) {
        return build(eCase).get();
    }

    /**
     * The eCase extra picks which list the activity loads. Here 1002, 1003 and 1004 give 3, 3 and
     * 2 rows with the unchanged store.
     */
    private ActivityController<EventCategoryActivity> build(int eCase) {
        return Robolectric.buildActivity(EventCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventCategoryActivity.class).putExtra("eCase", eCase)).setup();
    }

    /**
     * Inflates the row afresh from the adapter rather than reading a child of the ListView, so it
     * works for rows that are not laid out on screen.
     */
    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_event_title)).getText().toString();
    }

    @Test
    public void listsThePostedJoinedAndStarredEventsOpensOneAndShowsWhenNone() {
        EventCategoryActivity posted = open(1002);
        ListView list = (ListView) posted.findViewById(R.id.pull_refresh_list);
        // Rows arrive only after the server answers, so the count is awaited before any row is
        // read.
        Net.until(() -> list.getCount() == 3);
        assertEquals("我发起的", ((TextView) posted.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals("海滩清洁日", title(list, 0));
        // Clicking the first row starts an activity whose eid extra is the event's id, here 9.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(posted).getNextStartedActivity();
        assertEquals(9, opened.getIntExtra("eid", 0));

        ListView joined = (ListView) open(1003).findViewById(R.id.pull_refresh_list);
        Net.until(() -> joined.getCount() == 3);
        assertEquals("绘本共读", title(joined, 0));
        ListView starred = (ListView) open(1004).findViewById(R.id.pull_refresh_list);
        Net.until(() -> starred.getCount() == 2);
        assertEquals("亲子手工课", title(starred, 1));

        // none starred shows the empty text
        for (JsonElement event : SignedInQuareto.server.store().getAsJsonArray("events")) {
            // Replaces every event's starred array with an empty one, so the 1004 list opened next
            // gets no rows.
            event.getAsJsonObject().add("starred", new JsonArray());
        }
        EventCategoryActivity none = open(1004);
        View empty = none.findViewById(R.id.no_data_tv);
        Net.until(() -> empty.isShown());
        // An empty answer shows both the no_data_tv view and a toast. The list stays at 0 rows.
        assertEquals("暂无相关数据", ShadowToast.getTextOfLatestToast());
        ListView noneList = (ListView) none.findViewById(R.id.pull_refresh_list);
        assertEquals(0, noneList.getCount());

        // a star made since shows on refresh, without the empty text
        SignedInQuareto.server.store().getAsJsonArray("events").get(0).getAsJsonObject().add("starred", JsonParser.parseString("[1]"));
        // A downward drag from y 100 to y 500 on the refresh layout is the pull-to-refresh gesture
        // that reloads the list.
        Gestures.drag(none.findViewById(R.id.smart_refresh_layout), 100, 500);
        Net.until(() -> noneList.getCount() == 1);
        assertFalse(empty.isShown());
    }

    @Test
    public void keepsItsListWhenRebuiltAndLeavingBeforeAnEmptyAnswer() {
        ActivityController<EventCategoryActivity> joined = build(1003);
        // Recreating the activity, as on a configuration change, must still end with the 3 joined
        // rows in the new instance's list.
        joined.recreate();
        ListView list = (ListView) joined.get().findViewById(R.id.pull_refresh_list);
        Net.until(() -> list.getCount() == 3);

        for (JsonElement event : SignedInQuareto.server.store().getAsJsonArray("events")) {
            event.getAsJsonObject().add("starred", new JsonArray());
        }
        // the server answers only after the screen has closed
        synchronized (SignedInQuareto.server) {
            build(1004).pause().stop().destroy();
        }
        // Lets the pending empty answer arrive after the screen is destroyed. The test has no
        // assertion here and passes if delivering it throws nothing.
        Net.settle();
    }
}
