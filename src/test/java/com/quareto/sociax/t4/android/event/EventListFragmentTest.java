/*
 * Drives the event list screen against the test server. It waits for a first page of ten, then
 * pulls up twice: once for a short second page, and once for the end-of-list toast. It then
 * empties the server's events and reopens the screen. Holding the server's monitor during the
 * reopen proves the first page was kept, because ten rows show before any reply can arrive.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.caa.vocaa.R;
import com.google.gson.JsonArray;
import com.quareto.sociax.Gestures;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventListFragmentTest {

    /**
     * Builds and fully starts the activity, then returns the root view of its first fragment,
     * which holds the list.
     */
    private static View open() {
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void listsTheEventsPageByPageAndShowsTheLastFirstPageAtOnce() {
        View view = open();
        ListView list = (ListView) view.findViewById(R.id.pull_refresh_list);
        Net.until(() -> list.getCount() == 10);
        list.setSelection(9);
        Net.settle();
        // With the last row selected, dragging the refresh layout from 500 to 100 asks for the
        // next page: the ten-row first page grows by two to twelve.
        Gestures.drag(view.findViewById(R.id.smart_refresh_layout), 500, 100);
        Net.until(() -> list.getCount() == 12);
        list.setSelection(11);
        Net.settle();
        Gestures.drag(view.findViewById(R.id.smart_refresh_layout), 500, 100);
        // A third pull finds nothing more, so a toast shows and the count stays at twelve.
        Net.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getCount());

        // JsonObject.add replaces the stored events with an empty array, so the next load on the
        // server returns no rows.
        SignedInQuareto.server.store().add("events", new JsonArray());
        View again;
        ListView cached;
        // the server answers no call while it is held: the cached page shows before any answer
        synchronized (SignedInQuareto.server) {
            again = open();
            cached = (ListView) again.findViewById(R.id.pull_refresh_list);
            assertEquals(10, cached.getCount());
        }
        // Once the server is released and answers with the empty page, the cached rows are
        // replaced and the empty layout shows.
        Net.until(() -> again.findViewById(R.id.empty_layout).isShown());
        assertEquals(0, cached.getCount());
    }
}
