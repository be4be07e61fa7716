/*
 * Tests EventFragment2, the event browsing page, hosted in a bare AppCompatActivity. The page
 * loads 10 events and pages in more with a pull-up. It refreshes with a pull-down, and filters by
 * category, city, keyword and calendar day through popups. It also switches to a recommended sort,
 * shows a new-comment badge from a ModelNotification, and opens other event screens from its menu.
 * Each test starts with open, which sets the fragment and list fields that view, title, choose and
 * pullUp rely on. Every change to the filters reloads the list, so each check waits on Net.until
 * for the expected row count.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.quareto.sociax.Gestures;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.t4.model.ModelNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventFragment2Test {
    /**
     * Set by open and used by every helper, so open must run first.
     */
    private EventFragment2 fragment;
    private ListView list;

    /**
     * The notification is given to the fragment before it is attached, so the badge reflects it
     * from the first layout. The first page holds 10 events, and open waits for it.
     */
    private void open(String notification) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new EventFragment2();
        if (notification != null) {
            fragment.setNotification(new Gson().fromJson(notification, ModelNotification.class));
        }
        // commitNow attaches the fragment at once, so its view exists for the lookups that follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = (ListView) view(R.id.pull_refresh_list);
        Net.until(() -> list.getCount() == 10);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String title(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_event_title)).getText().toString();
    }

    /** Taps the option at position in the popup opened by tapping the view with that id. */
    private void choose(int id, int position) {
        view(id).performClick();
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        options.performItemClick(null, position, position);
    }

    /**
     * Scrolls to the last row first, then drags up from y 500 to y 100. That upward drag loads the
     * next page instead of refreshing.
     */
    private void pullUp() {
        list.setSelection(list.getCount() - 1);
        Net.settle();
        Gestures.drag(view(R.id.smart_refresh_layout), 500, 100);
    }

    @Test
    public void browsesPageByPageAndOpensAnEvent() {
        open(null);
        assertEquals("敬老院探访", title(0));
        // Two more events exist after the first page, giving 12 rows. A further pull-up finds
        // none, shows the toast, and keeps the 12.
        pullUp();
        Net.until(() -> list.getCount() == 12);
        pullUp();
        Net.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getCount());
        list.setSelection(0);
        Net.settle();
        // Pulling down from the top reloads only the first page, dropping the list back to 10
        // rows.
        Gestures.drag(view(R.id.smart_refresh_layout), 100, 500);
        Net.until(() -> list.getCount() == 10);

        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), opened.getComponent().getClassName());
        // After the refresh the first row's event has id 12, which the started EventDetailActivity
        // receives as eid.
        assertEquals(12, opened.getIntExtra("eid", 0));
    }

    @Test
    public void filtersByCategoryCityKeywordAndDay() {
        open(null);
        // Category option 2 leaves 3 events, and city option 2 narrows them to 1. City option 0
        // removes the city filter while the category stays, so the list returns to 3.
        choose(R.id.ll_event_category, 2);
        Net.until(() -> list.getCount() == 3);
        assertEquals("读书分享", ((TextView) view(R.id.tv_event_category)).getText().toString());
        choose(R.id.ll_event_city, 2);
        Net.until(() -> list.getCount() == 1);
        assertEquals("周末读书会：城市与记忆", title(0));
        choose(R.id.ll_event_city, 0);
        Net.until(() -> list.getCount() == 3);

        EditText search = (EditText) view(R.id.search_event_et);
        search.setText("诗歌");
        // The search runs on the keyboard's search action, not on each change to the text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Net.until(() -> list.getCount() == 1);
        Spanned found = (Spanned) ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_event_title)).getText();
        // The matched keyword is coloured in the title. Its span ends at 2 because the keyword 诗歌
        // is two characters long and starts the title.
        assertEquals(2, found.getSpanEnd(found.getSpans(0, 2, ForegroundColorSpan.class)[0]));
        // Cancelling the search restores the list filtered only by category.
        view(R.id.event_cancel_tv).performClick();
        Net.until(() -> list.getCount() == 3);

        // a day of the two-day event 11, then any day again
        view(R.id.ll_event_time).performClick();
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar july = Calendar.getInstance();
        // Moves the calendar to July 2025, so the tile for the 21st exists to be found by its
        // CalendarDay tag.
        july.set(2025, Calendar.JULY, 1);
        ((MaterialCalendarView) calendar.findViewById(R.id.calendarView)).setCurrentDate(july);
        calendar.findViewWithTag(CalendarDay.from(2025, Calendar.JULY, 21)).performClick();
        Net.until(() -> list.getCount() == 1);
        assertEquals("科幻小说分享会", title(0));
        view(R.id.ll_event_time).performClick();
        // The popup's cancel clears the day filter, bringing back all 3 category events.
        calendar.findViewById(R.id.tv_date_pop_cancel).performClick();
        Net.until(() -> list.getCount() == 3);
    }

    @Test
    public void recommendedShowsTheTopEvents() {
        open(null);
        // Sort option 1 is the recommended list: 5 events, and the sort label changes with it.
        choose(R.id.ll_event_sort, 1);
        Net.until(() -> list.getCount() == 5);
        assertEquals("推荐", ((TextView) view(R.id.tv_event_sort)).getText().toString());
        assertEquals("科幻小说分享会", title(0));
        assertEquals("奥森公园晨跑", title(4));

    }

    @Test
    public void recommendedDropsTheFiltersReplacesTheRowsAndRefreshesAgainAfterAFailure() {
        open(null);
        // Choosing the recommended sort drops the category filter. Returning to sort option 0 then
        // loads the unfiltered 10 rows, and the category label reads 全部 again.
        choose(R.id.ll_event_category, 2);
        Net.until(() -> list.getCount() == 3);
        choose(R.id.ll_event_sort, 1);
        Net.until(() -> list.getCount() == 5);
        choose(R.id.ll_event_sort, 0);
        Net.until(() -> list.getCount() == 10);
        assertEquals("全部", ((TextView) view(R.id.tv_event_category)).getText().toString());

        pullUp();
        Net.until(() -> list.getCount() == 12);
        // Recommended replaces the 12 paged rows with its own 5 rather than adding to them.
        choose(R.id.ll_event_sort, 1);
        Net.until(() -> list.getCount() == 5);

        // the server fails once, then one event is no longer recommended
        JsonArray events = (JsonArray) SignedInQuareto.server.store().remove("events");
        list.setSelection(0);
        Net.settle();
        Gestures.drag(view(R.id.smart_refresh_layout), 100, 500);
        // Waits on the refresh layout's private refreshing field, so the second pull starts only
        // after the failed refresh has ended.
        Net.until(() -> !ReflectionHelpers.<Boolean>getField(view(R.id.smart_refresh_layout), "refreshing"));
        // With is_top set to 0 the first event is no longer recommended. The refresh after the
        // failure must therefore show 4 rows.
        events.get(0).getAsJsonObject().addProperty("is_top", 0);
        SignedInQuareto.server.store().add("events", events);
        Gestures.drag(view(R.id.smart_refresh_layout), 100, 500);
        Net.until(() -> list.getCount() == 4);
    }

    @Test
    public void theBadgeShowsNewCommentsAndTheMenuOpensMyEventsAndTheForm() {
        // An event_comment count of 2 shows the badge. Applying a later notification with 0 hides
        // it with GONE.
        open("{\"event_comment\":2}");
        View badge = view(R.id.bg_remind);
        assertTrue(badge.isShown());
        fragment.applyNotification(new Gson().fromJson("{\"event_comment\":0}", ModelNotification.class));
        assertEquals(View.GONE, badge.getVisibility());
        view(R.id.rl_event_msg).performClick();
        assertEquals(EventCommentActivity.class.getName(), next().getComponent().getClassName());

        // Menu option 2 opens EventCategoryActivity with eCase 1003, and option 0 opens
        // EventCreateActivity.
        choose(R.id.iv_event_more, 2);
        Intent mine = next();
        assertEquals(EventCategoryActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(1003, mine.getIntExtra("eCase", 0));
        choose(R.id.iv_event_more, 0);
        Intent create = next();
        assertEquals(EventCreateActivity.class.getName(), create.getComponent().getClassName());
        // The category extra is checked through Net.until, so its count of 4 is allowed to arrive
        // after the form was launched.
        Net.until(() -> ((List<?>) create.getSerializableExtra("category")).size() == 4);
    }

    /**
     * The fragment starts activities through the application, so the next started intent is read
     * from the application's shadow.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
