/*
 * Drives SystemMsgListActivity under Robolectric against the signed-in test server, whose JSON
 * store holds the "system_messages" array that each test seeds or reshapes before open() builds
 * the activity. Loading is asynchronous, so Net.until polls until the list reaches an expected
 * state, and Net.settle lets pending work finish before a check that something did not happen. The
 * tests cover newest-first order with relative and absolute times, link spans that start an
 * ACTION_VIEW intent, paging by the last id on pull-up, starting over on pull-down, and the empty
 * and error states of empty_layout.
 */
package com.quareto.sociax.t4.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quareto.sociax.Gestures;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemMsgListActivityTest {

    /**
     * Set by open(); every helper that reads a row or drags goes through these fields, so open()
     * must run first.
     */
    private SystemMsgListActivity activity;
    private ListView list;

    private void open() {
        activity = Robolectric.buildActivity(SystemMsgListActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.pull_refresh_list);
    }

    /**
     * Gson returns the live array held in the store, so adding to or removing from it changes what
     * the server answers on its next request.
     */
    private static JsonArray messages() {
        return SignedInQuareto.server.store().getAsJsonArray("system_messages");
    }

    /**
     * Appends count messages with consecutive ids starting at fromId, all with uid 1, body "消息"
     * plus the id and the same ctime in seconds; for example (100, 20, t) adds ids 100 through
     * 119.
     */
    private static void addMessages(int fromId, int count, long ctime) {
        for (int id = fromId; id < fromId + count; id++) {
            JsonObject message = new JsonObject();
            message.addProperty("id", id);
            message.addProperty("uid", 1);
            message.addProperty("body", "消息" + id);
            message.addProperty("ctime", ctime);
            messages().add(message);
        }
    }

    /**
     * Builds a fresh row with no convertView, so the bound text of any position can be read even
     * when that row is not on screen.
     */
    private String text(int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Dragging from a larger y to a smaller one pulls up to load more, and the reverse pulls down
     * to refresh, as the paging tests use it.
     */
    private void drag(float fromY, float toY) {
        Gestures.drag(activity.findViewById(R.id.smart_refresh_layout), fromY, toY);
    }

    @Test
    public void listsTheUsersMessagesNewestFirstWithFriendlyTimes() {
        // The store's seeded messages give five rows, so this one makes six; at 150 seconds old it
        // shows as "2分钟前", because 150 s is floored to two whole minutes.
        addMessages(7, 1, System.currentTimeMillis() / 1000 - 150);
        open();
        Net.until(() -> list.getCount() == 6);
        assertEquals("消息7", text(0, R.id.tv_content));
        assertEquals("2分钟前", text(0, R.id.tv_time));
        assertEquals("您发布的帖子被推荐到了首页。", text(1, R.id.tv_content));
        // An older message shows an absolute date instead of a relative time, and only a prefix of
        // it is compared.
        assertEquals("2024-06-0", text(1, R.id.tv_time).substring(0, 9));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void aLinkOpensItsOwnUrl() {
        open();
        Net.until(() -> list.getCount() == 5);
        assertEquals("https://events.example.com/spring", clickFirstLink(1));
        assertEquals("https://www.example.com/notice/rules", clickFirstLink(2));
        // The URL stays in the visible text; the link only adds a span over it.
        assertEquals("社区公约已更新，详见 https://www.example.com/notice/rules", text(2, R.id.tv_content));
    }

    @Test
    public void aLinkAfterATagCoversTheUrl() {
        addMessages(7, 1, 1717600000);
        // get(6) is the entry just appended, which the list then shows at position 0; its body is
        // replaced with HTML before the activity loads.
        messages().get(6).getAsJsonObject().addProperty("body", "<b>重要</b>：新规见 https://www.example.com/notice/rules");
        open();
        Net.until(() -> list.getCount() == 6);
        Spanned text = (Spanned) ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // The tag is stripped from the shown text, so the span offsets must be taken against the
        // rendered text for the link to cover exactly the URL.
        assertEquals("重要：新规见 https://www.example.com/notice/rules", text.toString());
        assertEquals("https://www.example.com/notice/rules", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
    }

    /**
     * Asserts the row has exactly one link, clicks it and returns the data of the intent it
     * started.
     */
    private String clickFirstLink(int position) {
        TextView content = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void pullingUpPagesByTheLastIdUntilAShortPage() {
        // Twenty messages fill the first page exactly, with 消息100 as its last row.
        addMessages(100, 20, 1717600000);
        open();
        Net.until(() -> list.getCount() == 20);
        assertEquals("消息100", text(19, R.id.tv_content));

        // The list is scrolled to its end and settled before dragging, so the pull-up gesture
        // happens at the bottom.
        list.setSelection(19);
        Net.settle();
        drag(500, 100);
        // The second page, requested after the last id shown, brings the five seeded messages,
        // making 25.
        Net.until(() -> list.getCount() == 25);
        assertEquals("您发布的帖子被推荐到了首页。", text(20, R.id.tv_content));

        // five is fewer than a page: pulling up loads nothing more
        addMessages(0, 1, 1717000000);
        // Message 0 would be returned if another page were requested, so the unchanged count of 25
        // shows that no request is made after a short page.
        list.setSelection(24);
        Net.settle();
        drag(500, 100);
        Net.settle();
        assertEquals(25, list.getCount());
    }

    @Test
    public void pullingDownStartsOver() {
        open();
        Net.until(() -> list.getCount() == 5);
        addMessages(50, 1, 1717600000);
        // Removes the second-to-last entry, one of the earlier messages, since 消息50 was appended
        // last.
        messages().remove(messages().size() - 2);
        drag(100, 500);
        // Checking the first row as well keeps the wait from passing on the five old rows; five
        // rows with 消息50 on top show the list was replaced, not extended.
        Net.until(() -> list.getCount() == 5 && text(0, R.id.tv_content).equals("消息50"));
        assertEquals("欢迎加入，完善资料后即可发布内容。", text(4, R.id.tv_content));
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyState() {
        // Gson's add replaces the existing member, so the server answers with an empty list.
        SignedInQuareto.server.store().add("system_messages", new JsonArray());
        open();
        View empty = activity.findViewById(R.id.empty_layout);
        // Waits on both visibility and the message, which shows() reads from child 1 of
        // empty_layout.
        Net.until(() -> empty.isShown() && shows(empty, "暂无数据"));
        assertEquals(0, list.getCount());
    }

    @Test
    public void aFailedCallShowsTheErrorStateAndATapRetries() {
        // Keeps the seeded array so it can be put back for the retry.
        JsonArray seeded = messages();
        SignedInQuareto.server.store().remove("system_messages");
        open();
        View empty = activity.findViewById(R.id.empty_layout);
        // The error state makes empty_layout clickable so a tap can retry; the wait keys on that.
        Net.until(() -> empty.isClickable());
        assertTrue(shows(empty, "加载失败，点击重试"));

        SignedInQuareto.server.store().add("system_messages", seeded);
        empty.performClick();
        Net.until(() -> list.getCount() == 5);
        assertFalse(empty.isShown());
    }

    /**
     * Assumes empty_layout is a ViewGroup whose second child is the message TextView.
     */
    private static boolean shows(View empty, String text) {
        return ((TextView) ((ViewGroup) empty).getChildAt(1)).getText().toString().equals(text);
    }
}
