/*
 * Lists weibas page by page through the paging of FragmentSociaxList, which calls requestPage,
 * idOf, bindRow and onItemClick. Subclasses choose all or followed weibas by overriding
 * isFollowingOnly, and search narrows the list by name and reloads it.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaDetail;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

/**
 * 我关注的圈子。全部圈子和圈子搜索用同一个列表（FragmentWeibaAll）；点圈子打开圈子详情
 */
public class FragmentWeibaList extends FragmentSociaxList {
    /**
     * Null until search is called; it is then kept for every later page request, so paging stays
     * within the same search.
     */
    private String key;

    /**
     * true 时只列出关注的圈子
     */
    protected boolean isFollowingOnly() {
        return true;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // A bundle without down_to_refresh gives false and turns pull-to-refresh off; with no
            // arguments at all the setting is left unchanged.
            refreshLayout.setEnableRefresh(getArguments().getBoolean("down_to_refresh"));
        }
    }

    /**
     * 只列出名称中含有 key 的圈子
     */
    public void search(String key) {
        this.key = key;
        refreshData();
    }

    @Override
    protected void requestPage(int maxId, ApiCallbacks.ApiCallback callback) {
        Quareto.getInstance().getWeibaApi().getWeibaList(isFollowingOnly(), key, maxId, callback);
    }

    @Override
    protected int idOf(SociaxItem item) {
        return ((ModelWeiba) item).getWeiba_id();
    }

    @Override
    protected void bindRow(SociaxItem item, TextView title, TextView detail) {
        title.setText(((ModelWeiba) item).getWeiba_name());
        detail.setText(((ModelWeiba) item).getIntro());
    }

    @Override
    protected void onItemClick(SociaxItem item) {
        startActivity(new Intent(getActivity(), ActivityWeibaDetail.class).putExtra("weiba", item));
    }
}
