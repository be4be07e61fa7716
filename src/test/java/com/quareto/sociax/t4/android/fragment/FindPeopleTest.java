/*
 * Covers the people-finding screens against the shared test server: suggested people in a bare
 * host activity, people by city, people near the device, and the profile screen. host and openCity
 * both set the activity and list fields that the other helpers read, so one of them must run first
 * in each test. Rows are read by asking the adapter for a fresh view, not from the list's
 * children. tap reports which profile a row opened by looking at the next started activity. user
 * edits the server's stored records in place, so a test can shape what the server returns.
 */
package com.quareto.sociax.t4.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.JsonObject;
import com.quareto.sociax.Gestures;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.t4.android.findpeople.ActivityFindPeopleByCity;
import com.quareto.sociax.t4.android.findpeople.FragmentSearchUser2;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindPeopleTest {
    /**
     * Set by host or openCity and read by every row helper; pullUp also needs the activity to find
     * the refresh layout.
     */
    private AppCompatActivity activity;
    private ListView list;

    /** Hosts the fragment as a pager does: hidden until setUserVisibleHint(true), unless shown. */
    private void host(Fragment fragment, boolean shown) {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment.setUserVisibleHint(shown);
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = (ListView) fragment.getView().findViewById(R.id.pull_refresh_list);
    }

    private void openCity(Intent intent) {
        activity = Robolectric.buildActivity(ActivityFindPeopleByCity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.pull_refresh_list);
    }

    /**
     * Builds the row view for a position afresh from the adapter, so rows scrolled out of the
     * visible window can be read too.
     */
    private String text(int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(text(i, R.id.tv_name));
        }
        return names;
    }

    private void pullUp() {
        // Selecting the last row and idling the main looper scrolls the list to the bottom before
        // the drag that asks for the next page.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Gestures.drag(activity.findViewById(R.id.smart_refresh_layout), 500, 100);
    }

    /** Taps a row and answers the uid of the profile it opened, or 0. */
    private int tap(int position) {
        // A null view is passed, so the click is handled from the position and id alone.
        list.performItemClick(null, position, position);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // No started activity means the row was refused, as happens for a private profile.
        if (opened == null) {
            return 0;
        }
        assertEquals(ActivityUserInfo_2.class.getName(), opened.getComponent().getClassName());
        return opened.getIntExtra("uid", 0);
    }

    private static JsonObject user(int uid) {
        // Scans every stored user and keeps the last one with the uid, or null if there is none.
        // The stored object itself is returned, so edits change what the server serves.
        JsonObject found = null;
        for (Object user : SignedInQuareto.server.store().getAsJsonArray("users")) {
            if (((JsonObject) user).get("uid").getAsInt() == uid) {
                found = (JsonObject) user;
            }
        }
        return found;
    }

    @Test
    public void suggestedPeopleLoadWhenShownPageUpOpenAProfileAndFollowTheBroadcast() {
        FragmentFindPeople fragment = new FragmentFindPeople();
        host(fragment, false);
        // While hidden, the fragment must not load: after the network settles, the list is still
        // empty.
        Net.settle();
        assertEquals(0, list.getCount());

        fragment.setUserVisibleHint(true);
        // Making the fragment visible starts the first load of eight people. Pulling up later adds
        // a second page of five, thirteen in all.
        Net.until(() -> list.getCount() == 8);
        assertEquals("白露", text(0, R.id.tv_name));
        assertEquals("+关注", text(0, R.id.tv_follow));
        final ImageView face = (ImageView) list.getChildAt(0).findViewById(R.id.iv_face);
        Net.until(() -> face.getDrawable() != null);
        pullUp();
        Net.until(() -> list.getCount() == 13);
        assertEquals("周以安", text(12, R.id.tv_name));
        assertEquals("已关注", text(12, R.id.tv_follow));

        // Row 0 opens uid 14. The follow broadcast for that uid with follow 1 changes the row's
        // button once the looper delivers it.
        assertEquals(14, tap(0));
        activity.sendBroadcast(new Intent("anxiniuhui.update_follow_user").putExtra("uid", 14).putExtra("follow", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已关注", text(0, R.id.tv_follow));
    }

    @Test
    public void peopleInACityLoadAndOpenAProfile() {
        openCity(new Intent().putExtra("city_id", 2));
        // City 2 holds five people, all on one page.
        Net.until(() -> list.getCount() == 5);
        assertEquals("[白露, 周小舟, 沈清欢, 顾南风, 陈沐]", names().toString());
        assertEquals("产品经理，常驻上海", text(4, R.id.tv_intro));
        assertEquals(3, tap(4));
    }

    @Test
    public void peopleNearbyAreSortedByDistanceFromTheDevice() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        host(new FragmentSearchUser2(), true);
        Net.until(() -> list.getCount() == 8);
        // Only the first five rows are checked for distance order from the seeded fix.
        assertEquals("[陈沐, 周小舟, 白露, 顾南风, 沈清欢]", names().subList(0, 5).toString());
        pullUp();
        // Here the second page adds four rows, to twelve.
        Net.until(() -> list.getCount() == 12);
    }

    @Test
    public void aProfileShowsTheUserFromTheServer() {
        Intent intent = new Intent().putExtra("uid", 11);
        final AppCompatActivity profile = Robolectric.buildActivity(ActivityUserInfo_2.class, intent).setup().get();
        final TextView name = (TextView) profile.findViewById(R.id.tv_name);
        Net.until(() -> name.length() > 0);
        assertEquals("顾南风", name.getText().toString());
        assertEquals("外滩附近的建筑师", ((TextView) profile.findViewById(R.id.tv_intro)).getText().toString());
        Net.until(() -> ((ImageView) profile.findViewById(R.id.iv_face)).getDrawable() != null);

        // A uid the server does not have makes the profile screen show a toast.
        Robolectric.buildActivity(ActivityUserInfo_2.class, new Intent().putExtra("uid", 99)).setup();
        Net.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anotherUsersPrivateProfileIsRefusedButOnesOwnOpens() {
        host(new FragmentFindPeople(), true);
        Net.until(() -> list.getCount() == 8);
        assertEquals("沈清欢", text(2, R.id.tv_name));
        // The user in row 2 is private, so no profile starts and a toast explains why.
        assertEquals(0, tap(2));
        assertEquals("对方设置了主页仅自己可见", ShadowToast.getTextOfLatestToast());

        // User 1 is made private and moved into city 1, yet its row still opens profile 1, unlike
        // the private row above.
        user(1).addProperty("city_id", 1);
        user(1).addProperty("space_privacy", 1);
        openCity(new Intent().putExtra("city_id", 1));
        Net.until(() -> list.getCount() == 8);
        assertEquals("林小夏", text(7, R.id.tv_name));
        assertEquals(1, tap(7));
    }

    @Test
    public void withoutACityTheHostSaysTheOperationFailedAndCloses() {
        // Without a city_id extra, the activity toasts and finishes during setup.
        openCity(new Intent());
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCityListPagesToItsEndWithoutRepeatingAnyone() {
        // Adds three copies of user 9 with uids 20 to 22 and new names; deepCopy leaves the
        // original record untouched.
        for (int uid = 20; uid < 23; uid++) {
            JsonObject added = user(9).deepCopy();
            added.addProperty("uid", uid);
            added.addProperty("uname", "新朋友" + uid);
            SignedInQuareto.server.store().getAsJsonArray("users").add(added);
        }
        openCity(new Intent().putExtra("city_id", 1));
        Net.until(() -> list.getCount() == 8);
        pullUp();
        // The second page brings the city list to ten. The next pull only toasts, so no repeated
        // rows are appended.
        Net.until(() -> list.getCount() == 10);
        assertEquals("许嘉禾", text(9, R.id.tv_name));
        pullUp();
        Net.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, list.getCount());
    }
}
