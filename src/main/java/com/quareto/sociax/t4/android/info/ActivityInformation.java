/*
 * Shows information categories as scrollable tabs over a paging view. onCreate looks up the views
 * and links tab selection and page swipes in both directions. It then shows a loading dialog and
 * asks the information API for categories. On success it adds one tab per category and builds a
 * pager adapter from the same list, so tab positions and page positions line up. Success, error
 * and a thrown exception each dismiss the dialog.
 */
package com.quareto.sociax.t4.android.info;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.Toast;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.component.LazyViewPager;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.ModelInformationCate;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.util.ArrayList;

public class ActivityInformation extends QuaretoAbscractActivity {
    private TabLayout tabLayout;
    private LazyViewPager viewPager;
    private SmallDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the listeners attach to the views that initViews looks up, and the fetch
        // fills those same views.
        initViews();
        bindListeners();
        showLoadingAndFetch();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tb_information);
        viewPager = (LazyViewPager) findViewById(R.id.vp_information);
        viewPager.setOffscreenPageLimit(0);
        loadingDialog = new SmallDialog(this, getString(R.string.please_wait));

        initTabs();
    }

    public void initTabs() {
        // Scrollable mode lets any number of category tabs keep their natural width instead of
        // being squeezed to fit.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setOffscreenPageLimit(0);
    }

    public void bindListeners() {
        // Swipes on the pager select the matching tab, and the listener below does the reverse, so
        // the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void showLoadingAndFetch() {
        // The guard keeps a second call from showing the dialog again while it is already up.
        if (!loadingDialog.isShowing()) {
            loadingDialog.setContent("请稍后...");
            loadingDialog.show();
        }
        requestCategories();
    }

    public void requestCategories() {
        try {
            Quareto.getInstance().getInformationApi().getCategories(new ApiCallbacks.ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    loadingDialog.dismiss();
                    // Tabs are added in list order before the adapter is set, so tab i and page i
                    // refer to the same category.
                    ArrayList<ModelInformationCate> cates = (ArrayList<ModelInformationCate>) data;
                    for (int i = 0; i < cates.size(); i++) {
                        tabLayout.addTab(tabLayout.newTab().setText(cates.get(i).getName()));
                    }
                    showCategories(cates);
                }

                @Override
                public void onError(Object data) {
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), data.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (ApiException e) {
            // The dialog is closed here too, so a call that throws does not leave it on screen.
            loadingDialog.dismiss();
            e.printStackTrace();
        }
    }

    public void showCategories(ArrayList<ModelInformationCate> cates) {
        // The activity's own fragment manager hosts the category pages.
        InformationPagerAdapter pagerAdapter = new InformationPagerAdapter(getSupportFragmentManager(), cates);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleText() {
        return "资讯";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information;
    }
}
