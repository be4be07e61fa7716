/*
 * Embeds the circle screen as a fragment with three tabs: recommended posts, the circle list and
 * all circles. initViews finds the header views, attaches a pager adapter on the child fragment
 * manager, lets initTabs bind the pages and tab buttons through TabUtils, and then applies any
 * notification stored earlier. The unread-comment badge can be driven before or after the views
 * exist: setNotification keeps the model for initViews, while updateCommentBadge changes
 * visibility only once remindText is present. Tab label sizes are refreshed from the text size
 * setting each time the fragment becomes visible to the user.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.adapter.AdapterViewPager;
import com.quareto.sociax.t4.android.fragment.FragmentFind2;
import com.quareto.sociax.t4.android.fragment.FragmentRecommentPost;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaAll;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaList;
import com.quareto.sociax.t4.android.weibo.ActivityCommentMeWeibo;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.t4.unit.TabUtils;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.t4.util.TextSizeManager;
import com.quareto.sociax.t4.util.textsize.SecondHeaderTextSizes;
import com.quareto.sociax.thinksnsbase.utils.ActivityStack;
import com.quareto.sociax.thinksnsbase.utils.TintManager;

public class FragmentWeiba extends FragmentSociax implements View.OnClickListener {
    private ImageView backButton;
    private ImageView msgButton;
    private TextView remindText;
    private ImageView searchButton;
    private RadioGroup titleGroup;

    private ViewPager viewPager;
    private AdapterViewPager adapter;
    private TabUtils tabUtils;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can be reported before initViews has run, which is why updateTabTextSize
        // checks for missing views.
        if (isVisibleToUser) {
            updateTabTextSize();
        }
    }

    private RadioButton recommendRadio;
    private RadioButton allRadio;
    private RadioButton wholeRadio;
    /**
     * The last comment count read from a notification; it only decides whether the badge is shown.
     */
    private int commentCount;
    /**
     * Only stores the model, which takes effect when initViews calls updateCommentBadge; calling
     * this after the views exist does not change the badge by itself.
     */
    public void setNotification(ModelNotification notification) {
        this.notification = notification;
    }
    private ModelNotification notification;
    /**
     * Shows the badge for a positive comment count and hides it otherwise, so 2 shows it and 0
     * hides it; notification must not be null, and before initViews only commentCount changes.
     */
    public void updateCommentBadge(ModelNotification notification){
        commentCount = notification.getWeibaComment();
        if(commentCount>0){
            if(remindText!=null){
                remindText.setVisibility(View.VISIBLE);
            }
        }else{
            if(remindText!=null){
                remindText.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_weiba;
    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        msgButton = (ImageView) findViewById(R.id.iv_weiba_msg);
        remindText = (TextView)findViewById(R.id.bg_remind);
        searchButton = (ImageView) findViewById(R.id.iv_weiba_search);

        titleGroup = (RadioGroup) findViewById(R.id.rg_weiba_title);
        recommendRadio = (RadioButton) findViewById(R.id.rb_tuijian);
        allRadio = (RadioButton) findViewById(R.id.rb_all);
        wholeRadio = (RadioButton) findViewById(R.id.rb_quanbu);
        viewPager = (ViewPager) findViewById(R.id.vp_home);

        // The pages are held by this fragment's child FragmentManager, so they follow its view.
        adapter = new AdapterViewPager(getChildFragmentManager());


        //按钮事件和着色
        backButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        TintManager.setTint(R.color.themeColor, backButton.getDrawable(),
                msgButton.getDrawable(), searchButton.getDrawable());

        initTabs();
        // The stored notification is applied only here, once the badge view exists.
        if(notification!=null){
            updateCommentBadge(notification);
        }

    }

    @Override
    public void onClearData() {

    }

    private void initTabs(){
        tabUtils = new TabUtils();
        //初始化fragment
        FragmentRecommentPost tab1Fragment = new FragmentRecommentPost();
        FragmentWeibaList tab2Fragment = new FragmentWeibaList();
        Bundle bundle = new Bundle();
        bundle.putBoolean("down_to_refresh", true);
        // The third page is the only one built with arguments, which turn on down_to_refresh for
        // the all-circles list.
        FragmentWeibaAll tab3Fragment = FragmentWeibaAll.newInstance(bundle);
        // The order fixes the page indexes 0 to 2: recommended posts, circle list, all circles.
        tabUtils.addFragments(tab1Fragment, tab2Fragment, tab3Fragment);
        tabUtils.addButtons(titleGroup);
        tabUtils.setButtonOnClickListener(tabClickListener);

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
                // TabUtils restyles the buttons for the selected page, so a swipe and a button
                // click show the same tab state.
                tabUtils.setDefaultUI(getActivity(), position);
            }
        });
    }

    /**
     * The configured size is in pixels. It is compared with getTextSize, which also returns
     * pixels, and converted to sp only when set, so the three labels change only when the setting
     * differs. Once recommendRadio exists, the other two buttons are assumed to exist as well.
     */
    private void updateTabTextSize() {
        if (recommendRadio != null) {
            float newSize = TextSizeManager.getInstance().setFontType(new SecondHeaderTextSizes()).getTextSize();
            if (recommendRadio.getTextSize() != newSize) {
                recommendRadio.setTextSize(UnitSociax.px2sp(getActivity(), newSize));
                allRadio.setTextSize(UnitSociax.px2sp(getActivity(), newSize));
                wholeRadio.setTextSize(UnitSociax.px2sp(getActivity(), newSize));
            }
        }
    }

    /**
     * Created along with the fragment, so it exists before initTabs runs; the clicked button's tag
     * must hold the page index as an Integer.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem((int) v.getTag());
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //返回键
                getActivity().finish();
                break;
            case R.id.iv_weiba_search:
                //搜索
                ActivityStack.startActivity(getActivity(), ActivitySearchWeiba.class);
                break;
            case R.id.iv_weiba_msg:
                //消息提醒
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                ActivityStack.startActivity(getActivity(), ActivityCommentMeWeibo.class, bundle);
                // The badge hides as soon as the comment list opens, and FragmentFind2 refreshes
                // its own badge.
                remindText.setVisibility(View.GONE);
                FragmentFind2.getInstance(0).refreshRemind();
                break;
        }
    }
}
