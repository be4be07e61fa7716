/*
 * Tests for the circle screens. They cover a circle's detail page with its posts and follow
 * toggling, the list screen either for one circle's posts or for all circles, searching circles by
 * name, and the list of comments on the user's posts, which marks those comments as read. The
 * shared helpers wait for an exact row count and read a row's title from its text1 view.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.t4.model.ModelWeiba;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityWeibaDetailTest {

    static String title(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the title comes from its
        // data. The row must carry android.R.id.text1.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    static ListView list(Activity activity, int rows) {
        ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);
        // The helper waits until the count equals rows exactly, so a list that keeps loading past
        // that number makes it wait on.
        Net.until(() -> list.getCount() == rows);
        return list;
    }

    private static JsonArray followers(int index) {
        return SignedInQuareto.server.store().getAsJsonArray("weibas").get(index).getAsJsonObject().getAsJsonArray("followers");
    }

    @Test
    public void aCircleShowsItsPostsAndIsFollowedAndUnfollowed() {
        // Only the id and the name are filled in. The intro shown later is fetched by the
        // activity.
        ModelWeiba weiba = new Gson().fromJson("{\"weiba_id\":2,\"weiba_name\":\"城市跑团\"}", ModelWeiba.class);
        Activity activity = Robolectric.buildActivity(ActivityWeibaDetail.class, new Intent().putExtra("weiba", weiba)).setup().get();
        // The post's title is at position 1, so position 0 of this two-row list is not a post.
        ListView list = list(activity, 2);
        assertEquals("城市跑团", ((TextView) activity.findViewById(R.id.tv_title_center)).getText());
        assertEquals("周六早上七点集合", title(list, 1));
        TextView follow = (TextView) activity.findViewById(R.id.tv_weiba_follow);
        Net.until(() -> "每周末一起跑步".contentEquals(((TextView) activity.findViewById(R.id.tv_weiba_intro)).getText()));
        assertEquals("+关注", follow.getText().toString());

        follow.performClick();
        Net.until(() -> "已关注".contentEquals(follow.getText()));
        // Circle 2 is at store index 1. Its followers go from 1 to 2 and back to 1 as the button
        // toggles.
        assertEquals(2, followers(1).size());
        follow.performClick();
        Net.until(() -> "+关注".contentEquals(follow.getText()));
        assertEquals(1, followers(1).size());

        // With the circle gone from the store, the follow is refused with a toast and the label
        // keeps its unfollowed text.
        SignedInQuareto.server.store().getAsJsonArray("weibas").remove(1);
        follow.performClick();
        Net.until(() -> "圈子不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("+关注", follow.getText().toString());
    }

    @Test
    public void aListByTypeShowsACirclesPostsOrAllCircles() {
        // A name and a weiba_id list that circle's posts, one row here. The type extra of 1
        // instead lists all three circles.
        Activity walk = Robolectric.buildActivity(ActivityWeibaCommon.class,
                new Intent().putExtra("name", "读书会").putExtra("weiba_id", 3)).setup().get();
        assertEquals("《小王子》读后感", title(list(walk, 1), 0));
        assertEquals("读书会", ((TextView) walk.findViewById(R.id.tv_title_center)).getText());

        Activity all = Robolectric.buildActivity(ActivityWeibaCommon.class, new Intent().putExtra("type", 1)).setup().get();
        ListView circles = list(all, 3);
        assertEquals("读书会", title(circles, 0));
        circles.performItemClick(null, 0, 0);
        // Clicking the first circle starts the detail screen with the whole ModelWeiba as a
        // serializable extra.
        Intent detail = shadowOf(all).getNextStartedActivity();
        assertEquals(3, ((ModelWeiba) detail.getSerializableExtra("weiba")).getWeiba_id());
    }

    @Test
    public void theSearchKeepsTheCirclesWhoseNamesHoldTheText() {
        Activity activity = Robolectric.buildActivity(ActivitySearchWeiba.class).setup().get();
        // All three circles must load before the text is typed, so the filter acts on a full list.
        list(activity, 3);
        ((TextView) activity.findViewById(R.id.input_search_query)).setText("跑");
        assertEquals("城市跑团", title(list(activity, 1), 0));
    }

    @Test
    public void commentsOnMyPostsAreListedAndCountAsRead() {
        Activity activity = Robolectric.buildActivity(com.quareto.sociax.t4.android.weibo.ActivityCommentMeWeibo.class,
                new Intent().putExtra("type", 2)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        // The test waits for the adapter to be set and then checks the count once, since this
        // screen has no pull_refresh_list.
        Net.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        assertEquals("周以安", title(list, 0));
        // Listing the comments marks the stored comment at index 2 as read on the server.
        assertEquals(true, SignedInQuareto.server.store().getAsJsonArray("post_comments").get(2).getAsJsonObject().get("read").getAsBoolean());
    }
}
