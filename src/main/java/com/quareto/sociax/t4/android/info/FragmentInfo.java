/*
 * Fragment form of the information screen: a collapsing header with an ad banner above category
 * tabs and a paging view. On first creation it inflates the layout through data binding, caches
 * the root view and sizes the header and banner. It then fetches categories through the
 * information API and fetches ads on a background thread, and the ad result comes back through a
 * Handler. Tabs use TextView custom views, so their colour follows selection and their size
 * follows the shared list-header text setting on every resume. A pre-draw listener recomputes a
 * scroll offset and writes it into the binding.
 */
package com.quareto.sociax.t4.android.info;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caa.vocaa.R;
import com.quareto.sociax.android.databinding.ActivityInformationBinding;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.function.FunctionAdvertise;
import com.quareto.sociax.t4.component.LazyViewPager;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.ModelAds;
import com.quareto.sociax.t4.model.ModelInformationCate;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.t4.util.DebugLog;
import com.quareto.sociax.t4.util.TextSizeManager;
import com.quareto.sociax.t4.util.textsize.ListHeaderTextSizes;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInfo extends FragmentSociax {
    /**
     * Endpoint passed to the system info call whose result carries the ad banner data.
     */
    private static final String SYSTEM_API_URL = ApiCallbacks.getApiUrl() + "system";
    private TabLayout tabLayout;
    private LazyViewPager viewPager;
    private SmallDialog loadingDialog;
    private FunctionAdvertise adsView;
    private View topContainer;
    private View headerContainer;
    private AppBarLayout appBarLayout;
    private ActivityInformationBinding binding;
    /**
     * Banner height in pixels, set once in initAds from the window width.
     */
    private int adsHeight;
    /**
     * Overwritten by checkLollipop on each onCreateView; it decides whether the status bar height
     * counts in the scroll offset.
     */
    private boolean lollipopOrNewer = true; // by default, assume the device is lollipop or newer.
    private Handler adsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The worker thread posts an empty string when the call fails, so the empty check
            // below skips parsing in that case.
            String result = (String) msg.obj;
            DebugLog.logDebug("fasdfsdfs：" + result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    // Without a banner key the ad view is left untouched; with an empty or absent
                    // array an empty list is still passed to it.
                    if (resultJSONObject.has("banner")) {

                        ListData<ModelAds> adList = new ListData<>();
                        JSONArray bannerJSONArray = resultJSONObject.optJSONArray("banner");
                        if (bannerJSONArray != null && bannerJSONArray.length() > 0) {
                            for (int i = 0; i < bannerJSONArray.length(); i++) {
                                adList.add(new ModelAds(bannerJSONArray.optJSONObject(i)));
                            }
                        }
                        adsView.setAdsData(adList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A cached view keeps its own binding, which the pre-draw listener writes to.
        if (cachedView == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        }
        checkLollipop();
        // 检查是否缓存有view
        if (cachedView == null) {
            cachedView = binding.getRoot();
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before being returned for reuse. Initialisation and loading are skipped
            // because the cached view already holds its tabs and ads.
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            return cachedView;
        }

        try {
            initData();
        } catch (Exception e) {
            printLog("init intentData excetion");
            e.printStackTrace();
        }
        // 初始化数据、界面
        initViews();
        bindTabListeners();
        loadInfo();
        return binding.getRoot();
    }

    /**
     * Runs on every onCreateView, so the flag matches the running device before the pre-draw
     * listener reads it.
     */
    private void checkLollipop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lollipopOrNewer = true;
        } else {
            lollipopOrNewer = false;
        }
    }

    public static void setLayoutMinHeight(LinearLayout layout, int minHeight) {
        layout.setMinimumHeight(minHeight);
    }

    @Override
    public void onStop() {
        // Auto-play pauses while the fragment is stopped and starts again in onResume.
        adsView.stopAutoPlay();
        super.onStop();
    }

    @Override
    public void onResume() {
        if (!adsView.isAutoPlaying()) {
            adsView.startAutoPlay();
        }
        super.onResume();

        // Reapplies the shared text size on each resume, so a size changed elsewhere reaches the
        // tabs.
        updateTabFont();
    }

    public void configureTabs() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void bindTabListeners() {
        // Pager swipes move the tab selection and the tab listener moves the pager, so each one
        // drives the other.
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Relies on every tab carrying a TextView custom view, as requestCategories builds
            // them; a selected tab takes the theme colour and an unselected one takes black.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.themeColor));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void loadInfo() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.setContent("请稍后...");
            loadingDialog.show();
        }
        requestCategories();
        // Zero coordinates are sent for the ad request. Both loads start at once and report back
        // separately.
        fetchAds(0, 0);
    }

    private void updateTabFont() {
        // Before categories arrive there are no tabs, so there is nothing to resize.
        if (tabLayout.getTabCount() == 0) {
            return;
        }
        float smallSize = TextSizeManager.getInstance().setFontType(new ListHeaderTextSizes()).getTextSize();
        TextView tab = (TextView) tabLayout.getTabAt(0).getCustomView();
        // Only the first tab is compared because all tabs get the same size, so one mismatch means
        // all of them need updating. The target size is in pixels and setTextSize takes sp, hence
        // the px2sp conversion.
        if (tab.getTextSize() != smallSize) {
            DebugLog.logDebug("FragmentInfo changeFont");
            DebugLog.logDebug("changeFont  textSize:" + tab.getTextSize() + "  smallSize" + smallSize);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TextView tabTextView = (TextView) tabLayout.getTabAt(i).getCustomView();
                tabTextView.setTextSize(UnitSociax.px2sp(getActivity(), smallSize));
            }
        }
    }

    public void requestCategories() {
        try {
            Quareto.getInstance().getInformationApi().getCategories(new ApiCallbacks.ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    loadingDialog.dismiss();
                    ArrayList<ModelInformationCate> cates = (ArrayList<ModelInformationCate>) data;
                    for (int i = 0; i < cates.size(); i++) {
                        TabLayout.Tab tab = tabLayout.newTab();
                        // Each tab gets a TextView custom view so that its colour and size can be
                        // set directly later.
                        tab.setCustomView(R.layout.font_tab_layout);
                        TextView text = (TextView) tab.getCustomView();
                        text.setText( cates.get(i).getName());
                        tabLayout.addTab(tab);
                    }
                    showCategories(cates);
                    // A limit equal to the category count keeps every page loaded; with 6
                    // categories all 6 pages stay alive while switching tabs.
                    viewPager.setOffscreenPageLimit(cates.size());
                    // Colours the first tab as selected when there is at least one category.
                    if (tabLayout.getTabCount() > 0) {
                        ((TextView) tabLayout.getTabAt(0).getCustomView()).setTextColor(getResources().getColor(R.color.themeColor));
                    }
                }

                @Override
                public void onError(Object data) {
                    loadingDialog.dismiss();
                    Toast.makeText(getActivity(), data.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (ApiException e) {
            loadingDialog.dismiss();
            e.printStackTrace();
        }
    }

    public void showCategories(ArrayList<ModelInformationCate> cates) {
        // The pages live inside this fragment, so they go through the child fragment manager
        // rather than the activity's.
        InformationPagerAdapter pagerAdapter = new InformationPagerAdapter(getChildFragmentManager(), cates);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    public void initViews() {
        headerContainer =  binding.headerView;
        topContainer= binding.topView;
        appBarLayout = binding.appBar;
        tabLayout = binding.tbInformation;
        viewPager = binding.vpInformation;
        appBarLayout.setExpanded(true, true);
        int adsWidth = UnitSociax.getWindowWidth(getActivity());
        final int statusBarHeight = getStatusBarHeight(getActivity());
        // The top and header spacers both get exactly the status bar height across the full window
        // width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(adsWidth,statusBarHeight) ;
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(adsWidth,statusBarHeight) ;
        topContainer.setLayoutParams(layoutParams);
        headerContainer.setLayoutParams(headerLayoutParams);
        //计算底部tabLayout的高度
        tabLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Example: a 72 px status bar and a 126 px tab row give an offset of 198, and
                // before Lollipop the status bar is left out, giving 126. The listener stays
                // registered and returns true, so the value is recomputed and rebound before every
                // draw.
                int tabLayoutHeight = tabLayout.getMeasuredHeight();
                int offset = statusBarHeight + tabLayoutHeight;
                ScrollOffset scrollOffset =  new ScrollOffset();
                scrollOffset.setOffset(offset);
                if (!lollipopOrNewer) {
                    offset =  tabLayoutHeight;
                    scrollOffset.setOffset(offset);
                }
                binding.setScrollOffset(scrollOffset);
                return true;
            }
        });
        loadingDialog = new SmallDialog(getActivity(), getString(R.string.please_wait));
        initAds();
        configureTabs();
    }

    private void initAds() {
        adsView = (FunctionAdvertise) findView(R.id.fc_ads);
        int adsWidth = UnitSociax.getWindowWidth(getActivity());
        // The banner keeps a 16:9 shape: a 1080 px wide window gives 607 px after the int cast
        // drops the 0.5.
        adsHeight = (int) (adsWidth * 0.5625);
        AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(adsWidth, adsHeight);
        adsView.setMinimumHeight(getStatusBarHeight(getActivity()));
        adsView.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {

    }

    public void fetchAds(final double latitude, final double longitude) {
        // The network call runs off the main thread. The finally block always posts the result,
        // which is empty on failure, to adsHandler for parsing.
        new Thread() {
            @Override
            public void run() {
                String result = "";
                try {
                    result = new Api.SystemApi().getSystemInfo(latitude, longitude,"1", SYSTEM_API_URL);
                    if (TextUtils.isEmpty(result)) {

                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    Message msg = adsHandler.obtainMessage();
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }.start();
    }
}
