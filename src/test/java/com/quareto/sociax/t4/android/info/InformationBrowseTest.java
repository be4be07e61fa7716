/*
 * Tests the information browser: one tab and pager page per category, article rows that open a
 * details screen, and a load failure after sign-out. It also tests the info tab, whose banner
 * pager plays on its own and whose tab labels follow a shared text size. The current page's list
 * is found through the fragment tag the pager's adapter gives each page, because pages exist only
 * once the pager creates them. TextSizeManager is a shared singleton, so the after hook resets it
 * for later tests.
 */
package com.quareto.sociax.t4.android.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.JsonArray;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.activity.InformationDetailsActivity;
import com.quareto.sociax.t4.util.TextSizeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InformationBrowseTest {

    @After
    public void backToSmall() {
        TextSizeManager.getInstance().setSize(-1);
    }

    /** The list on the pager's current page, found as the pager's adapter tags its pages. */
    private static ListView shownList(AppCompatActivity activity, ViewPager pager) {
        // The tag joins the pager id and the page index. Until the page fragment and its view
        // exist, the method returns null, which the waits allow for.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.pull_refresh_list);
    }

    private static String subject(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_subject)).getText().toString();
    }

    @Test
    public void oneTabAndPagePerCategoryAndATapOpensTheArticle() {
        ActivityInformation activity = Robolectric.buildActivity(ActivityInformation.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tb_information);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_information);
        // Waits for three tabs and for the first category's two articles on the first page.
        Net.until(() -> tabs.getTabCount() == 3 && shownList(activity, pager) != null && shownList(activity, pager).getCount() == 2);
        assertEquals("科技", tabs.getTabAt(1).getText());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("社区公约更新说明", subject(shownList(activity, pager), 0));

        tabs.getTabAt(2).select();
        Net.until(() -> shownList(activity, pager) != null && shownList(activity, pager).getCount() == 1);
        ListView list = shownList(activity, pager);
        assertEquals("周末去哪儿：城市公园推荐", subject(list, 0));
        // The item click opens the details screen for the article with id 5, passed as the id
        // extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("id", 0));
    }

    @Test
    public void aFailedLoadShowsItsMessage() {
        // With no current user, the load fails and its message shows as a toast.
        Quareto.clearCurrentUser();
        Robolectric.buildActivity(ActivityInformation.class).setup();
        Net.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theInfoTabPlaysTheBannerAndItsTabsFollowTheTextSize() {
        ActivityController<ActivityInfo> host = Robolectric.buildActivity(ActivityInfo.class).setup();
        TabLayout tabs = (TabLayout) host.get().findViewById(R.id.tb_information);
        ViewPager ads = (ViewPager) host.get().findViewById(R.id.fc_ads);
        Net.until(() -> tabs.getTabCount() == 3 && ads.getAdapter().getCount() == 2);
        TextView first = (TextView) tabs.getTabAt(0).getCustomView();
        assertEquals("社区要闻", first.getText().toString());
        assertEquals(host.get().getResources().getColor(R.color.themeColor), first.getCurrentTextColor());
        // Advancing the main looper by 4000 ms moves the two-slide banner on to its second slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, ads.getCurrentItem());

        // Size 1 takes effect on resume, when the tab labels become 18 sp. The check compares
        // pixels with half a pixel of slack.
        TextSizeManager.getInstance().setSize(1);
        host.pause().resume();
        float big = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, host.get().getResources().getDisplayMetrics());
        assertEquals(big, ((TextView) tabs.getTabAt(2).getCustomView()).getTextSize(), 0.5f);
    }

    @Test
    public void theInfoTabWithoutCategoriesStillShowsTheBanner() {
        // Empties the categories so only the banner loads. settle lets any category reply finish
        // before checking for no tabs and no toast.
        SignedInQuareto.server.store().add("information_cates", new JsonArray());
        ActivityInfo host = Robolectric.buildActivity(ActivityInfo.class).setup().get();
        ViewPager ads = (ViewPager) host.findViewById(R.id.fc_ads);
        Net.until(() -> ads.getAdapter().getCount() == 2);
        Net.settle();
        assertEquals(0, ((TabLayout) host.findViewById(R.id.tb_information)).getTabCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
