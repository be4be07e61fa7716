/*
 * Hosts the circle screen as a standalone activity: onCreate builds the base screen, then
 * initViews looks up the header buttons, badge, tab group and pager, and initTabs binds two
 * fragments to the pager through TabUtils. Tab buttons and pager stay in step in both directions:
 * a button click moves the pager to the index held in the button's tag, and a page change lets
 * TabUtils restyle the buttons. The header buttons go through onClick to close the screen, open
 * search, or open the comment list and clear the unread badge.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.adapter.AdapterViewPager;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentFind2;
import com.quareto.sociax.t4.android.fragment.FragmentRecommentPost;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaList;
import com.quareto.sociax.t4.android.weibo.ActivityCommentMeWeibo;
import com.quareto.sociax.t4.unit.TabUtils;
import com.quareto.sociax.thinksnsbase.utils.ActivityStack;
import com.quareto.sociax.thinksnsbase.utils.TintManager;

/**
 * Circle screen as an activity: a ViewPager with two tabs (FragmentRecommentPost, then
 * FragmentWeibaList, in the order of the layout's tab buttons) plus back, search and message buttons.
 */
public class ActivityWeiba extends QuaretoAbscractActivity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView msgButton;
    private TextView remindText;
    private ImageView searchButton;
    private RadioGroup titleGroup;

    private ViewPager viewPager;
    private AdapterViewPager adapter;
    private TabUtils tabUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);

        initViews();

        // Runs after initViews because it uses titleGroup, viewPager and adapter, which are
        // assigned there.
        initTabs();
    }

    private void initViews(){
        backButton = (ImageView) findViewById(R.id.iv_back);
        msgButton = (ImageView) findViewById(R.id.iv_weiba_msg);
        remindText = (TextView)findViewById(R.id.bg_remind);
        // The badge is only ever shown here, never hidden: an "unread" extra of 3 makes it
        // visible, while a missing extra reads as 0 and leaves the layout's own visibility alone.
        if (getIntent().getIntExtra("unread", 0) > 0) {
            remindText.setVisibility(View.VISIBLE);
        }
        searchButton = (ImageView) findViewById(R.id.iv_weiba_search);

        titleGroup = (RadioGroup) findViewById(R.id.rg_weiba_title);

        viewPager = (ViewPager) findViewById(R.id.vp_home);

        // The adapter starts empty; initTabs gives it its fragment list before attaching it to the
        // pager.
        adapter = new AdapterViewPager(getSupportFragmentManager());


        //按钮事件和着色
        backButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        TintManager.setTint(R.color.themeColor, backButton.getDrawable(),
                msgButton.getDrawable(), searchButton.getDrawable());
    }

    private void initTabs(){
        tabUtils = new TabUtils();
        //初始化fragment
        tabUtils.addFragments(new FragmentRecommentPost(), new FragmentWeibaList());
        tabUtils.addButtons(titleGroup);
        tabUtils.setButtonOnClickListener(tabClickListener);

        // The adapter is filled before setAdapter, so the pager sees both pages from the start.
        adapter.setFragments(tabUtils.getFragments());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                // TabUtils restyles the buttons for the new page index, so a swipe and a button
                // click leave the tabs in the same state.
                tabUtils.setDefaultUI(ActivityWeiba.this, position);
            }
        });
    }

    /**
     * Assigned while the activity is constructed, so it already exists when initTabs hands it to
     * TabUtils; the clicked button's tag must hold the page index as an Integer, or the unboxing
     * cast throws.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem((int) v.getTag());
        }
    };

    @Override
    public String getTitleText() {
        return "圈子";
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, R.drawable.ic_weiba_search);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weiba;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the three header buttons; a click from any other view falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                //返回键
                finish();
                break;
            case R.id.iv_weiba_search:
                //搜索
                ActivityStack.startActivity(this, ActivitySearchWeiba.class);
                break;
            case R.id.iv_weiba_msg:
                //消息提醒
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                ActivityStack.startActivity(this, ActivityCommentMeWeibo.class, bundle);
                // The badge is hidden as soon as the message list opens, and the badge in
                // FragmentFind2 is refreshed too.
                remindText.setVisibility(View.GONE);
                FragmentFind2.getInstance(0).refreshRemind();
                break;
        }
    }
}
