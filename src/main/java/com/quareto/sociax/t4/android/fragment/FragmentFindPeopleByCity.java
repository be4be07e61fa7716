/*
 * Shows the users of one city in a ListView inside a SmartRefreshLayout, with load-more on and
 * pull-to-refresh off. initData reads city_id from the host activity's intent; if it is missing,
 * it shows a toast and finishes the activity. createAdapter builds a CityUserAdapter over a fresh
 * data list, the intent's uid (or the current user's) and cityId. Load-more asks the adapter for
 * more rows, and showData then stops the load-more indicator.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.caa.vocaa.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quareto.sociax.t4.adapter.CityUserAdapter;
import com.quareto.sociax.t4.adapter.SociaxListAdapter;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

public class FragmentFindPeopleByCity extends FragmentSociax
        implements OnLoadmoreListener, OnRefreshListener {

    private int cityId;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout titleLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        listView = (ListView) findView(R.id.pull_refresh_list);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_ios)));
        listView.setDividerHeight(1);
        listView.setSelector(getResources().getDrawable(R.drawable.listitem_selector));
        adapter = createAdapter();
        listView.setAdapter(adapter);
        titleLayout = (LinearLayout) findView(R.id.title_layout);
        // The title bar in the shared layout is hidden for this screen.
        titleLayout.setVisibility(View.GONE);
        refreshLayout.setEnableLoadmore(true);
        // Refresh is disabled, which is why onRefresh is left empty.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public SociaxListAdapter createAdapter() {
        data = new ListData<>();
        // cityId is read at this moment, so it carries the intent value only if initData has
        // already run; otherwise it is still 0. A missing uid extra falls back to the current
        // user's uid.
        return new CityUserAdapter(this, data, getActivity().getIntent().getIntExtra("uid", Quareto.getCurrentUser().getUid()), cityId);
    }

    @Override
    public void onLoadData() {
        adapter.loadInitData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_chat_userlist;
    }

    @Override
    public void initData() {
        if (getActivity().getIntent().hasExtra("city_id")) {
            // The default 0 cannot be used, because hasExtra has just confirmed the key is
            // present.
            cityId = getActivity().getIntent().getIntExtra("city_id", 0);
        } else {
            Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    @Override
    public void initListeners() {

        refreshLayout.setOnLoadmoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // Clicks on an empty list are ignored. Your own profile, or any user whose
                // space_privacy is not 1, opens the profile. Another user with privacy 1 gets a
                // toast.
                if (data.size() > 0) {
                    ModelSearchUser modelSearchUser = (ModelSearchUser) adapter.getItemAt((int) id);
                    // 对方主页设置为仅自己可见时不允许进入
                    if(Quareto.getCurrentUser().getUid() == modelSearchUser.getUid() || 1 != modelSearchUser.getSpace_privacy()){
                        Intent intent = new Intent(getActivity(),
                                ActivityUserInfo_2.class);
                        intent.putExtra("uid", modelSearchUser.getUid());
                        startActivity(intent);
                    }else {
                        ToastUtil.showToast(R.string.tip_no_oauth_to_other_home);
                    }
                }
            }

        });
    }

    @Override
    public View getDefaultBgView() {
        return findView(R.id.default_people_bg);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // adapter is null until initViews has run, so an early load-more does nothing.
        if (adapter != null) {
            adapter.loadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void showData(ListData<SociaxItem> list) {
        super.showData(list);
        // Stops the load-more animation only after the new rows have been handed to the base
        // class.
        refreshLayout.finishLoadmore();
    }
}
