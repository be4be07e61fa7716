/*
 * Runs the discovery screen, which is a scrollable TabLayout over a ViewPager holding six pages.
 * Each tab uses a custom view that holds a title label and a notification dot. initFragments fills
 * the pager and adds one tab per page in the same order. Unread counts come back asynchronously
 * through refreshRemind and are kept in notification. Once the page fragments exist, the counts
 * are passed to the circle and event pages and decide whether the dots on tabs 1 and 2 show.
 * Font-size changes arrive through EventBus and on resume, and updateTabFont then resizes every
 * tab title.
 */
package com.quareto.sociax.t4.android.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.event.EventFragment2;
import com.quareto.sociax.t4.android.findpeople.FragmentSearchUser2;
import com.quareto.sociax.t4.android.topic.FragmentTopicList2;
import com.quareto.sociax.t4.android.weiba.FragmentWeiba;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.t4.util.DebugLog;
import com.quareto.sociax.t4.util.TextSizeManager;
import com.quareto.sociax.t4.util.textsize.ListHeaderTextSizes;
import com.quareto.sociax.t4.util.textsize.TextSizeStub;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentFind2 extends FragmentSociax {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FindPagerAdapter pagerAdapter;
    private ModelNotification notification;
    private FragmentWeiba weibaFragment;
    private EventFragment2 eventFragment;
    private int weibaCommentCount = 0;
    private int eventCommentCount = 0;
    /**
     * Holds the most recently created fragment, because onCreate overwrites it each time.
     */
    private static FragmentFind2 instance;

    /**
     * 最近创建的发现页，还没有时新建一个
     */
    public static FragmentFind2 getInstance(int index) {
        // The index argument is not used. The method returns the last fragment whose onCreate ran,
        // or a new one that is not attached if none has run yet.
        if (instance == null) {
            instance = new FragmentFind2();
        }
        return instance;
    }

    /**
     * 重新取提醒数；页签已建好时显示，否则留给 initFragments
     */
    public void refreshRemind() {
        Quareto.getInstance().getMessageApi().getUnreadCount(new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                setNotification((ModelNotification) object);
                // weibaFragment is only non-null after initFragments has built the pages and tabs
                // that showNotification touches. Before that, the stored notification is shown at
                // the end of initFragments instead.
                if (weibaFragment != null) {
                    showNotification((ModelNotification) object);
                }
            }

            @Override
            public void onError(Object object) {
            }
        });
    }

    public void configureTabs() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // ViewPager raises any limit below 1 to 1. This call runs right after initViews sets 8, so
        // the later value replaces it.
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets notifyChangeFont receive TextSizeStub events. The matching
        // unregister is in onDestroy.
        instance = this;
        EventBus.getDefault().register(this);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_find_2;
    }

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findView(R.id.tb_find);
        // Runs after tabLayout is assigned because it reads and replaces that view's layout
        // params.
        applyStatusBarMargin();

        viewPager = (ViewPager) findView(R.id.vp_find);
        viewPager.setOffscreenPageLimit(8);
        configureTabs();
        initFragments();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        updateTabFont();
    }

    private void applyStatusBarMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusHeight = getStatusBarHeight(getActivity());
            // Copies the existing params into LinearLayout.LayoutParams and adds a top margin
            // equal to the status bar height, so the tab bar sits below the status bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabLayout.getLayoutParams());
            params.setMargins(0, statusHeight, 0, 0);
            tabLayout.setLayoutParams(params);
        }
    }

    private void updateTabFont() {
        // With no tabs, getTabAt(0) would return null, so the resize is skipped until
        // initFragments has added them.
        if (tabLayout.getTabCount() != 0) {
            float smallSize = TextSizeManager.getInstance().setFontType(new ListHeaderTextSizes()).getTextSize();
            // Only tab 0 is checked. If its size already equals the target, all tabs are treated
            // as current. The target is in pixels and goes through px2sp because
            // setTextSize(float) takes sp.
            if (((TextView) (((RelativeLayout) (tabLayout.getTabAt(0).getCustomView()))).findViewById(R.id.tab_tv)).getTextSize() != smallSize) {
                DebugLog.logDebug("FragmentFind2 changeFont");
                DebugLog.logDebug("changeFont  textSize:" + ((TextView) (((RelativeLayout) (tabLayout.getTabAt(0).getCustomView()))).findViewById(R.id.tab_tv)).getTextSize() + "  smallSize" + smallSize);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    ((TextView) (((RelativeLayout) tabLayout.getTabAt(i).getCustomView()).findViewById(R.id.tab_tv))).setTextSize(UnitSociax.px2sp(getActivity(), smallSize));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void notifyChangeFont(TextSizeStub textSizeStub) {
        updateTabFont();
    }

    public void setNotification(ModelNotification notification) {
        this.notification = notification;
    }

    /**
     * Needs initFragments to have run, because weibaFragment, eventFragment and tabs 1 and 2 must
     * exist. Tab 1 is the circle page and tab 2 the event page, following the order of
     * addFragment. Any nonzero count shows the dot and zero hides it with GONE. For example, a
     * weiba comment count of 3 with an event count of 0 shows the dot on tab 1 only.
     */
    public void showNotification(ModelNotification notification) {
        weibaCommentCount = notification.getWeibaComment();
        eventCommentCount = notification.getEvent_comment();
        weibaFragment.updateCommentBadge(notification);
        eventFragment.applyNotification(notification);
        DebugLog.logDebug(eventCommentCount + "    标示一下     " + weibaCommentCount);
        if (weibaCommentCount != 0) {
            ((ImageView) (((RelativeLayout) tabLayout.getTabAt(1).getCustomView()).findViewById(R.id.iv_tab_noti))).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) (((RelativeLayout) tabLayout.getTabAt(1).getCustomView()).findViewById(R.id.iv_tab_noti))).setVisibility(View.GONE);
        }
        if (eventCommentCount != 0) {
            ((ImageView) (((RelativeLayout) tabLayout.getTabAt(2).getCustomView()).findViewById(R.id.iv_tab_noti))).setVisibility(View.VISIBLE);
            DebugLog.logDebug("im changing");
        } else {
            ((ImageView) (((RelativeLayout) tabLayout.getTabAt(2).getCustomView()).findViewById(R.id.iv_tab_noti))).setVisibility(View.GONE);
        }
    }

    /**
     * The order of addFragment fixes the page and tab indexes that showNotification relies on. If
     * refreshRemind has not answered yet, notification is still null here and is handed to both
     * pages as null.
     */
    public void initFragments() {
        weibaFragment = new FragmentWeiba();
        eventFragment = new EventFragment2();
        pagerAdapter = new FindPagerAdapter(getFragmentManager());
        pagerAdapter.addFragment("动态", new FragmentHome());
        pagerAdapter.addFragment("圈子", weibaFragment);
        pagerAdapter.addFragment("活动", eventFragment);
        pagerAdapter.addFragment("话题", new FragmentTopicList2());
        pagerAdapter.addFragment("找人", new FragmentFindPeople());
        pagerAdapter.addFragment("附近的人", new FragmentSearchUser2());
        viewPager.setAdapter(pagerAdapter);
        weibaFragment.setNotification(notification);
        eventFragment.setNotification(notification);

        // Builds one custom tab per page, titled from the adapter. These tabs are what
        // initListeners and updateTabFont later read by index.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.font_tab_layout_not);
            ((TextView) ((RelativeLayout) (tab.getCustomView())).findViewById(R.id.tab_tv)).setText(pagerAdapter.getPageTitle(i));
            tabLayout.addTab(tab);
        }
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        if (notification != null) {
            showNotification(notification);
        }
    }

    @Override
    public void initListeners() {
        // Reads tab 0's custom view, so the tabs from initFragments must already be added.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        ((TextView) ((RelativeLayout) (tabLayout.getTabAt(0).getCustomView())).findViewById(R.id.tab_tv)).setTextColor(getResources().getColor(R.color.themeColor));
        // The selected tab moves the pager and gets the theme color, and the tab losing selection
        // goes back to black. Tab 0 is colored by hand above, since it starts out selected.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                ((TextView) ((RelativeLayout) (tab.getCustomView())).findViewById(R.id.tab_tv)).setTextColor(getResources().getColor(R.color.themeColor));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) ((RelativeLayout) (tab.getCustomView())).findViewById(R.id.tab_tv)).setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onLoadData() {

    }
}
