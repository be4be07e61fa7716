/*
 * Opens EventDetailActivity for event 6 and checks the labelled fields it fills in once the server
 * answers. A second test opens EventCommentActivity and checks the first of the comment rows it
 * lists.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.Net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    @Test
    public void showsTheEvent() {
        // The eid extra names the event to load. Event 6 has one sign-up in the store.
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("eid", 6)).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_event_title);
        // The title is empty until the answer arrives, so a non-empty title marks the moment the
        // other fields can be read too.
        Net.until(() -> title.getText().length() > 0);
        assertEquals("诗歌朗读夜", title.getText().toString());
        assertEquals("分类：读书分享", text(activity, R.id.tv_event_category));
        assertEquals("地点：深圳市 福田区中心书城", text(activity, R.id.tv_event_place));
        assertEquals("发起人：周以安，1人报名", text(activity, R.id.tv_event_organizer));
        assertEquals("带一首喜欢的诗，轮流朗读。", text(activity, R.id.tv_event_content));
    }

    @Test
    public void listsTheCommentsOnTheUsersEventsNewestFirst() {
        EventCommentActivity activity = Robolectric.buildActivity(EventCommentActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        // The comment list gets its adapter only when the answer arrives, so a non-null adapter
        // means all 3 rows are in.
        Net.until(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount());
        // Each row item is a map with title and content keys, and the newest comment is at
        // position 0.
        Map<?, ?> first = (Map<?, ?>) list.getItemAtPosition(0);
        assertEquals("周以安 评论了《海滩清洁日》", first.get("title"));
        assertEquals("需要自带水吗？", first.get("content"));
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(EventDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
