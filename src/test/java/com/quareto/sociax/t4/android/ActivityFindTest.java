package com.quareto.sociax.t4.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.Net;
import com.quareto.sociax.t4.android.weiba.ActivitySearchWeiba;
import com.quareto.sociax.t4.android.weiba.ActivityWeiba;
import com.quareto.sociax.t4.android.weibo.ActivityCommentMeWeibo;
import com.quareto.sociax.t4.util.TextSizeManager;
import com.quareto.sociax.t4.util.textsize.TextSizeStub;
import com.quareto.sociax.unit.AppConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityFindTest {

    private static View tab(TabLayout tabs, int index, int id) {
        // Every tab is expected to have a custom view holding tab_tv and iv_tab_noti; a tab
        // without one would throw a NullPointerException here.
        return tabs.getTabAt(index).getCustomView().findViewById(id);
    }

    private static View page(ViewPager pager, int page) {
        // Calls the adapter's getItem directly; this returns a laid-out view only if getItem hands
        // back the fragment the pager already attached, otherwise getView() is null.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** The title of the first row of a page of the circle screen's pager. */
    private static String firstRow(View screen, int page) {
        // vp_home is the circle screen's inner pager, and the list is looked up inside the
        // requested page's view.
        ListView list = (ListView) page((ViewPager) screen.findViewById(R.id.vp_home), page).findViewById(R.id.pull_refresh_list);
        Net.until(() -> list.getCount() > 0);
        // A fresh row is built with a null convertView and its text1 is read, whether or not the
        // row is on screen.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void theHubSwitchesItsSixTabsAndItsBadgesAndFontFollowTheSettings() {
        ActivityController<ActivityFind> controller = Robolectric.buildActivity(ActivityFind.class).setup();
        Activity activity = controller.get();
        // tb_find appears only once the hub's content has arrived, so the test waits for it before
        // reading the tabs.
        Net.until(() -> activity.findViewById(R.id.tb_find) != null);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tb_find);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_find);
        assertEquals(6, tabs.getTabCount());
        assertEquals("附近的人", ((TextView) tab(tabs, 5, R.id.tab_tv)).getText());
        // The badges appear once the unread counts arrive; the test waits on tab 1's badge and
        // then expects tab 2's to be showing already.
        Net.until(() -> tab(tabs, 1, R.id.iv_tab_noti).isShown());
        assertTrue(tab(tabs, 2, R.id.iv_tab_noti).isShown());

        // Selection is checked both ways: selecting a tab moves the pager, and moving the pager
        // selects the tab.
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        // The selected tab's label takes themeColor while the others stay black.
        assertEquals(activity.getResources().getColor(R.color.themeColor), ((TextView) tab(tabs, 1, R.id.tab_tv)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.black), ((TextView) tab(tabs, 3, R.id.tab_tv)).getCurrentTextColor());

        // The size is 1 only while the event is posted, so the assertion afterwards shows that
        // subscribers applied it during the post; it is then set to -1 so the shared singleton
        // does not keep 1.
        TextSizeManager.getInstance().setSize(1);
        EventBus.getDefault().post(new TextSizeStub());
        TextSizeManager.getInstance().setSize(-1);
        // The tab label's size is compared with the big header dimension, allowing 0.5 px of
        // rounding.
        assertEquals(activity.getResources().getDimension(R.dimen.list_header_text_big),
                ((TextView) tab(tabs, 4, R.id.tab_tv)).getTextSize(), 0.5f);

        // The circles tab: recommended posts first, then the circles one follows; reading the
        // comments on one's posts clears both badges.
        View circles = page(pager, 1);
        assertEquals("《小王子》读后感", firstRow(circles, 0));
        // rb_all switches the inner pager to page 1, where the circles the user follows are
        // listed.
        circles.findViewById(R.id.rb_all).performClick();
        assertEquals(1, ((ViewPager) circles.findViewById(R.id.vp_home)).getCurrentItem());
        assertTrue(circles.findViewById(R.id.bg_remind).isShown());
        // Clicking the message icon hides the remind dot and starts the comments screen with type
        // 2.
        circles.findViewById(R.id.iv_weiba_msg).performClick();
        assertEquals(View.GONE, circles.findViewById(R.id.bg_remind).getVisibility());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("type", 0));
        // Robolectric only records the started intent, so the test builds ActivityCommentMeWeibo
        // itself from that intent.
        Activity comments = Robolectric.buildActivity(ActivityCommentMeWeibo.class, started).setup().get();
        Net.until(() -> ((ListView) comments.findViewById(R.id.lv_comment)).getAdapter() != null);
        // The hub goes through a full stop and restart; the test expects the resume path to fetch
        // the counts again, which now clears tab 1's badge.
        controller.pause().stop().restart().start().resume();
        Net.until(() -> !tab(tabs, 1, R.id.iv_tab_noti).isShown());

        // Leaving the circles tab and coming back rebuilds its view; after a configuration change
        // the circles tab still gets its pages back.
        pager.setCurrentItem(4, false);
        Net.settle();
        pager.setCurrentItem(1, false);
        // recreate() replaces the activity, so tabs and pager now belong to the old instance and
        // the new views are looked up through controller.get().
        controller.recreate();
        // findViewById returns the first pull_refresh_list in the inner pager, which is the one on
        // its first page.
        ListView posts = (ListView) controller.get().findViewById(R.id.vp_home).findViewById(R.id.pull_refresh_list);
        Net.until(() -> posts.getCount() > 0);
    }

    @Test
    public void theStartSetsThePushAliasAndStoresTheServersWordLimit() {
        Activity activity = Robolectric.buildActivity(ActivityFind.class).setup().get();
        Context context = Quareto.getContext();
        assertEquals("1", context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        Net.until(() -> AppConfigManager.getAppConfig(context) != null);
        assertEquals(200, AppConfigManager.getWordLimitCount(AppConfigManager.getAppConfig(context).getWordLimit().informationComment));
        // The hub comes with the unread counts; a late one would make its fragment the one that the
        // next test's hub refreshes.
        Net.until(() -> activity.findViewById(R.id.tb_find) != null);
    }

    @Test
    public void theCircleScreenShowsRecommendedPostsAndItsCirclesAndOpensTheSearch() {
        // The unread extra of 1 makes the remind dot show as soon as the screen opens.
        Activity activity = Robolectric.buildActivity(ActivityWeiba.class, new Intent().putExtra("unread", 1)).setup().get();
        assertTrue(activity.findViewById(R.id.bg_remind).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.rb_quanbu).getVisibility());
        View screen = activity.getWindow().getDecorView();
        assertEquals("《小王子》读后感", firstRow(screen, 0));
        activity.findViewById(R.id.rb_all).performClick();
        assertEquals("读书会", firstRow(screen, 1));
        activity.findViewById(R.id.iv_weiba_search).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be checked only once.
        assertEquals(ActivitySearchWeiba.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
