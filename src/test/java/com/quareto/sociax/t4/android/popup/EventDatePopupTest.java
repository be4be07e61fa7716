/*
 * Tests EventDatePopup, which shows a MaterialCalendarView in a popup window and marks the days of
 * the shown month that have events on the test server, asking again whenever the month changes.
 * Events are cloned from the first seeded event with new ids and times on chosen days, and a day
 * counts as marked when its calendar cell, found by its CalendarDay tag, is selected. Marks arrive
 * asynchronously, so the tests wait for one marked day before checking the others. The second test
 * pages on before the first reply, picks a day and checks the listener gets that day's start in
 * seconds, then 0 when the popup closes without a pick.
 */
package com.quareto.sociax.t4.android.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.caa.vocaa.R;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EventDatePopupTest {

    /**
     * Deep-copies the first seeded event so the original stays as it is; the new event gets an id
     * of 100 plus the day of the year and runs from one to two hours after that day's midnight, in
     * seconds.
     */
    private static void addEvent(Calendar day) {
        JsonObject event = SignedInQuareto.server.store().getAsJsonArray("events").get(0).getAsJsonObject().deepCopy();
        event.addProperty("eid", 100 + day.get(Calendar.DAY_OF_YEAR));
        event.addProperty("stime", day.getTimeInMillis() / 1000 + 3600);
        event.addProperty("etime", day.getTimeInMillis() / 1000 + 7200);
        SignedInQuareto.server.store().getAsJsonArray("events").add(event);
    }

    /**
     * Midnight of the given day of the month, monthsFromNow months from today; for example day(1,
     * 9) is 00:00:00.000 on the 9th of next month, with Calendar.add carrying into the next year
     * from December.
     */
    private static Calendar day(int monthsFromNow, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, monthsFromNow);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day, 0, 0, 0);
        // Milliseconds are cleared so getTimeInMillis() / 1000 matches the whole-second value the
        // listener reports.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Finds the day's cell through a CalendarDay tag built from the Calendar's year, month and day
     * of month; a selected cell is a day with events.
     */
    private static boolean marked(MaterialCalendarView calendar, Calendar day) {
        return calendar.findViewWithTag(CalendarDay.from(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH))).isSelected();
    }

    @Test
    public void marksTheDaysWithEventsOfTheShownMonth() {
        addEvent(day(0, 3));
        addEvent(day(0, 15));
        addEvent(day(1, 9));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventDatePopup popup = new EventDatePopup.EventDatePopupBuilder(activity)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .build();
        View anchor = activity.getWindow().getDecorView();
        popup.show(anchor, 0, 0, 0);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MaterialCalendarView calendar = (MaterialCalendarView) content.findViewById(R.id.calendarView);
        // Day 15 is awaited because the marks come from a server reply; once it shows, day 3 must
        // be marked too and day 4 must not.
        Net.until(() -> marked(calendar, day(0, 15)));
        assertTrue(marked(calendar, day(0, 3)));
        assertFalse(marked(calendar, day(0, 4)));
        // Lets the first month's work finish so the paging below starts from a quiet state.
        Net.settle();

        // the next month asks again for its own days
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        Net.until(() -> marked(calendar, day(1, 9)));
        // Next month has no event on the 3rd, so this month's marks are not carried over by day of
        // the month.
        assertFalse(marked(calendar, day(1, 3)));
    }

    @Test
    public void aLateReplyMarksItsOwnMonthAndClosingWithoutAPickReportsNone() {
        addEvent(day(0, 3));
        addEvent(day(1, 9));
        // An array so the lambda can write to it; -1 tells "never called" apart from the 0
        // reported on closing.
        long[] reported = {-1};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventDatePopup popup = new EventDatePopup.EventDatePopupBuilder(activity)
                .setListener(date -> reported[0] = date)
                .build();
        View anchor = activity.getWindow().getDecorView();
        popup.show(anchor, 0, 0, 0);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MaterialCalendarView calendar = (MaterialCalendarView) content.findViewById(R.id.calendarView);
        // paged on before this month's reply comes
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        Net.until(() -> marked(calendar, day(1, 9)));
        Net.settle();
        // The current month has an event on the 3rd, so after settling, its late reply must not
        // have marked the 3rd of the month now shown.
        assertFalse(marked(calendar, day(1, 3)));

        Calendar ninth = day(1, 9);
        calendar.findViewWithTag(CalendarDay.from(ninth.get(Calendar.YEAR), ninth.get(Calendar.MONTH), 9)).performClick();
        // The listener receives the picked day's midnight in seconds.
        assertEquals(ninth.getTimeInMillis() / 1000, reported[0]);
        // Shown again so that closing it without a pick can be checked.
        popup.show(anchor, 0, 0, 0);
        // closed with the back key
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // Closing without picking reports 0 and overwrites the earlier value.
        assertEquals(0, reported[0]);
    }
}
