/*
 * Exercises the topic screens against the test server: ActivityTopicList lists and searches topics
 * and opens one; AtTopicActivity returns a picked topic's name as its result; FragmentTopicList2,
 * hosted in a bare AppCompatActivity, highlights the keyword in results; ActivityTopicWeibo lists
 * a topic's posts and starts ActivityCreateTopicWeibo, whose post then joins the list. The search
 * screens share the ids input_search_query and lv_search, so the same helpers serve each of them.
 * Searches and lists load asynchronously, so every check first waits with Net.until.
 */
package com.quareto.sociax.t4.android.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.Net;
import com.quareto.sociax.t4.android.weibo.ActivityCreateTopicWeibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * Typing into the box starts the search; the wait needs both the expected count and a visible
     * result list.
     */
    private static ListView search(Activity activity, String key, int results) {
        ListView found = (ListView) activity.findViewById(R.id.lv_search);
        ((EditText) activity.findViewById(R.id.input_search_query)).setText(key);
        Net.until(() -> found.getCount() == results && found.isShown());
        return found;
    }

    /**
     * Returns the CharSequence rather than a String so the spans on it can be inspected.
     */
    private static CharSequence name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_topic_name)).getText();
    }

    /**
     * Waits until the pull-to-refresh list holds the given number of rows.
     */
    private static ListView list(Activity activity, int rows) {
        ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);
        Net.until(() -> list.getCount() == rows);
        return list;
    }

    /**
     * Reads text1 of a fresh first row.
     */
    private static String post(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void topicsAreSearchedAsOneTypesAndATopicOpensItsPosts() {
        Activity activity = Robolectric.buildActivity(ActivityTopicList.class).setup().get();
        // The unfiltered list holds two topics before any search.
        assertEquals("读书打卡", name(list(activity, 2), 1).toString());
        ListView found = search(activity, "春", 2);
        assertEquals("春季长跑", name(found, 1).toString());
        found.performItemClick(null, 1, 1);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        // The topic screen is opened with the topic's id and name as extras.
        assertEquals(3, topic.getIntExtra("topic_id", 0));
        assertEquals("春季长跑", topic.getStringExtra("topic_name"));

        ((EditText) activity.findViewById(R.id.input_search_query)).setText("无此话题");
        // A search with no match shows a toast and hides the result list.
        Net.until(() -> "暂无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, found.getVisibility());
    }

    @Test
    public void aReplyForTextNoLongerInTheBoxIsDropped() {
        AppCompatActivity tab = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found right after.
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentTopicList2()).commitNow();
        Activity[] screens = {Robolectric.buildActivity(ActivityTopicList.class).setup().get(),
                Robolectric.buildActivity(AtTopicActivity.class).setup().get(), tab};
        for (Activity activity : screens) {
            EditText input = (EditText) activity.findViewById(R.id.input_search_query);
            // Each box gets focus, then is cleared right after typing, so any reply for "春"
            // arrives when the box is already empty.
            shadowOf(activity).setCurrentFocus(input);
            input.setText("春");
            input.setText("");
        }
        // After all replies are in, no screen may show its result list.
        Net.settle();
        for (Activity activity : screens) {
            assertEquals(View.GONE, activity.findViewById(R.id.lv_search).getVisibility());
        }
    }

    @Test
    public void theTabMarksTheKeywordInEachResult() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentTopicList2()).commitNow();
        Spanned marked = (Spanned) name(search(activity, "摄影", 1), 0);
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("摄影", marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());
        // The marked keyword takes the app's theme colour.
        assertEquals(activity.getResources().getColor(R.color.themeColor), spans[0].getForegroundColor());
    }

    @Test
    public void aTopicShowsItsPostsAndANewPostJoinsThem() {
        Activity activity = Robolectric.buildActivity(ActivityTopicWeibo.class,
                new Intent().putExtra("topic_id", 1).putExtra("topic_name", "春日摄影")).setup().get();
        assertEquals("春天的第一张樱花照", post(list(activity, 1)));
        activity.findViewById(R.id.ib_new).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The new-post button starts the create screen with a type extra of 23; the same intent
        // then builds that screen.
        assertEquals(23, started.getIntExtra("type", 0));
        Activity create = Robolectric.buildActivity(ActivityCreateTopicWeibo.class, started).setup().get();
        // The create screen titles itself with the topic name between # signs.
        assertEquals("#春日摄影#", ((TextView) create.findViewById(R.id.tv_title_center)).getText());
        ((EditText) create.findViewById(R.id.et_comment)).setText("河边的柳树也绿了");
        create.findViewById(R.id.btn_send_comment).performClick();
        // The screen finishes once its post is sent.
        Net.until(create::isFinishing);

        activity = Robolectric.buildActivity(ActivityTopicWeibo.class,
                new Intent().putExtra("topic_id", 1).putExtra("topic_name", "春日摄影")).setup().get();
        // A freshly built topic screen reloads; the new post is first, with the topic tag put in
        // front of its text.
        assertEquals("#春日摄影# 河边的柳树也绿了", post(list(activity, 2)));
    }

    @Test
    public void aPickedTopicGoesBackToTheCaller() {
        Activity activity = Robolectric.buildActivity(AtTopicActivity.class).setup().get();
        search(activity, "读书", 1).performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        // Picking from search results finishes the screen and returns the topic's name as
        // "recent_topic".
        assertEquals("读书打卡", shadowOf(activity).getResultIntent().getStringExtra("recent_topic"));

        activity = Robolectric.buildActivity(AtTopicActivity.class).setup().get();
        list(activity, 2).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Picking from the unfiltered list returns RESULT_OK with the first topic's name.
        assertEquals("春日摄影", shadowOf(activity).getResultIntent().getStringExtra("recent_topic"));
    }
}
