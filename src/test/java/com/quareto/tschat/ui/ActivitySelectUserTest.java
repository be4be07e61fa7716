/*
 * Robolectric tests drive the friend picker ActivitySelectUser against the fake server behind
 * SignedInQuareto, whose JSON store keeps the friends under "chat_friends". open() starts the
 * activity with a select_type extra. Loading is asynchronous, so each check first waits with
 * Net.until. Rows are read by asking the adapter for fresh views, and picks are read from the
 * FragmentSelectUser in R.id.fl_select_user. The three stored friends fill rows 0 to 2 with uids
 * 2, 3 and 4.
 */
package com.quareto.tschat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.tschat.R;
import com.quareto.tschat.bean.ModelUser;
import com.quareto.tschat.fragment.FragmentSelectUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelectUserTest {

    private ActivitySelectUser activity;
    private ListView list;

    private void open(int selectType) {
        Intent intent = new Intent().putExtra("select_type", selectType);
        activity = Robolectric.buildActivity(ActivitySelectUser.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.pull_refresh_list);
    }

    private View row(int position) {
        // Passing null makes the adapter inflate a new row bound to the current data, so the row
        // shows the adapter's state without a layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void tap(int position) {
        // The tap relies on the click handler that getView sets on this view of each row it
        // builds.
        row(position).findViewById(R.id.rl_select_chat_user).performClick();
    }

    private List<Integer> selected() {
        List<Integer> uids = new ArrayList<>();
        for (ModelUser user : fragment().getSelectedUsers()) {
            uids.add(user.getUid());
        }
        return uids;
    }

    private FragmentSelectUser fragment() {
        return (FragmentSelectUser) activity.getSupportFragmentManager().findFragmentById(R.id.fl_select_user);
    }

    private static JsonArray friends() {
        return SignedInQuareto.server.store().getAsJsonArray("chat_friends");
    }

    private static void addFriends(int fromUid, int count) {
        for (int uid = fromUid; uid < fromUid + count; uid++) {
            JsonObject friend = new JsonObject();
            friend.addProperty("owner", 1);
            friend.addProperty("uid", uid);
            friend.addProperty("uname", "好友" + uid);
            friends().add(friend);
        }
    }

    @Test
    public void picksFriendsAndHandsThemBack() {
        open(133);
        Net.until(() -> list.getCount() == 3);
        assertEquals("阿安", text(0, R.id.unnames));
        assertEquals("喜欢摄影和徒步", text(0, R.id.uncontent));
        assertEquals("陈沐", text(1, R.id.unnames));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_user_group).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_user_group).getVisibility());
        // The avatar is checked on the laid-out child rather than a fresh row, because the image
        // loads asynchronously into the view on screen.
        final ImageView face = (ImageView) list.getChildAt(0).findViewById(R.id.image_photo);
        Net.until(() -> face.getDrawable() != null);

        TextView done = (TextView) activity.findViewById(R.id.tv_title_right);
        assertFalse(done.isEnabled());
        tap(1);
        assertTrue(done.isEnabled());
        assertTrue(((CheckBox) row(1).findViewById(R.id.cb_select)).isChecked());
        done.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Picking row 1 must hand back a one-element ModelUser list in the serializable extra
        // "users", holding uid 3.
        List<ModelUser> users = (List<ModelUser>) shadowOf(activity).getResultIntent().getSerializableExtra("users");
        assertEquals(1, users.size());
        assertEquals(3, users.get(0).getUid());
    }

    @Test
    public void type185PicksOneFriendAndOtherwiseMany() {
        open(185);
        Net.until(() -> list.getCount() == 3);
        // With type 185 only one pick is kept: tapping rows 0 and then 2 leaves uid 4 alone. Type
        // 133 keeps [2, 4], and a second tap on row 0 unpicks uid 2.
        tap(0);
        tap(2);
        assertEquals("[4]", selected().toString());

        open(133);
        Net.until(() -> list.getCount() == 3);
        tap(0);
        tap(2);
        assertEquals("[2, 4]", selected().toString());
        tap(0);
        assertEquals("[4]", selected().toString());
    }

    @Test
    public void withTheServerDownTheLastCachedPageShows() {
        open(133);
        Net.until(() -> list.getCount() == 3);

        // With the server's friend list gone, the second screen's three rows can only come from
        // what the first load cached.
        SignedInQuareto.server.store().remove("chat_friends");
        open(133);
        Net.until(() -> list.getCount() == 3);
        assertEquals("嘉禾（同事）", text(2, R.id.unnames));
    }

    @Test
    public void aPageHoldsTwentyAndRefreshStartsAgainWithoutDuplicates() {
        // Uids 10 to 30 join the three stored friends, 24 in all; a page of 20 holds those three
        // plus friends 10 to 26, so row 19 is friend 26.
        addFriends(10, 21);
        open(133);
        Net.until(() -> list.getCount() == 20);
        assertEquals("好友26", text(19, R.id.unnames));

        // 第一个好友删除后，第一页多出好友27
        friends().remove(0);
        // Page one is now rows 1 and 2 of the first load plus friends 10 to 27. Merging it into
        // the 20 rows shown adds only friend 27, giving 21, and the removed friend stays in row 0.
        fragment().refresh();
        Net.until(() -> list.getCount() == 21);
        assertEquals("好友27", text(20, R.id.unnames));
        assertEquals("阿安", text(0, R.id.unnames));
    }

    @Test
    public void aRefreshTheServerRefusesLeavesTheNextOneFree() {
        open(133);
        Net.until(() -> list.getCount() == 3);
        JsonObject user = SignedInQuareto.server.signedInUser();
        String secret = user.get("oauth_token_secret").getAsString();
        // The changed secret makes the server refuse this refresh, and Net.settle lets the refused
        // request run out before the secret is restored.
        user.addProperty("oauth_token_secret", "expired");
        fragment().refresh();
        Net.settle();

        user.addProperty("oauth_token_secret", secret);
        addFriends(10, 1);
        // The refused refresh must not block this one, which loads friend 10 as the fourth row.
        fragment().refresh();
        Net.until(() -> list.getCount() == 4);
        assertEquals("好友10", text(3, R.id.unnames));
    }
}
