/*
 * Shows the logged-in user's friend list in a list fragment, either plain or with selection
 * enabled depending on the launching intent. The list is fetched only when the base class reports
 * a cache miss, and a loading dialog stays up until onDataLoaded runs. Refresh and load-more are
 * turned off. A null or empty first result swaps the list for an empty-state view.
 * getSelectedUsers reads the picks from the adapter.
 */
package com.quareto.tschat.fragment;

import android.view.View;

import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.tschat.R;
import com.quareto.tschat.api.UserApi;
import com.quareto.tschat.adapter.ChatSelectUserAdapter;
import com.quareto.tschat.base.BaseListFragment;
import com.quareto.tschat.base.BaseListAdapter;
import com.quareto.tschat.bean.ListEntity;
import com.quareto.tschat.bean.ModelUser;
import com.quareto.tschat.chat.TSChatManager;
import com.quareto.tschat.widget.LoadingDialog;

import java.util.List;

/**
 * @Description 选择好友的fragment
 */

@SuppressWarnings("unchecked")
public class FragmentSelectUser extends BaseListFragment<ModelUser> {

    /**
     * Read once, when createAdapter builds the adapter, so a later change does not reach an
     * adapter that already exists.
     */
    private boolean isSelectMode = false;
    private EmptyLayout emptyLayout;
    private LoadingDialog loadingDialog;

    @Override
    public void initViews(View view) {
        loadingDialog = new LoadingDialog(view.getContext(), "加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        super.initViews(view);
        emptyLayout = (EmptyLayout) findView(R.id.error_layout);
    }

    @Override
    protected String getCacheKeyPrefix() {
        return "select_user_";
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected View getFooterView() {
        return null;
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new ChatSelectUserAdapter(this, isSelectMode);
    }

    @Override
    public void initData() {
        // Select mode is turned on only when the intent's select_type extra equals 185; a missing
        // extra falls back to 133 and leaves it off.
        if (getActivity().getIntent().getIntExtra("select_type", 133) == 185) {
            isSelectMode = true;
        }
    }

    @Override
    protected void enableLoadMore() {
        super.enableLoadMore();
        // Both are switched off after the base setup, so the list is a single, fixed load.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void initOther() {

    }

    @Override
    public void loadData() {
    }

    @Override
    public void onCacheMiss() {
        pageIndex = 0;
        // pageIndex is reset and page 0 is requested, since the whole friend list comes in one
        // call.
        UserApi.getFriendList(TSChatManager.getLoginUser().getUid(), 0, loadCallback);
        loadingDialog.show();
    }

    @Override
    protected ListEntity<ModelUser> parseResponse(Object response) throws Exception {
        return new ListEntity<ModelUser>() {
            @Override
            public List<ModelUser> getList() {
                // The response is cast unchecked to a list of ModelUser; the class-level
                // SuppressWarnings covers this cast.
                return (List<ModelUser>) response;
            }
        };
    }

    @Override
    protected void onDataLoaded(List<ModelUser> list) {
        // The empty state is shown for a null list, or when both the adapter and the new list hold
        // no items; an empty page added to a non-empty adapter keeps the list visible.
        if (list == null || (adapter.getItemCount() == 0 && list.size() == 0)) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setNoDataContent(getResources().getString(R.string.empty_friends));
            emptyLayout.setErrorType(3);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // The loading dialog is dismissed on every load result, empty or not, before the base
        // class handles the list.
        loadingDialog.dismiss();
        super.onDataLoaded(list);
    }

    /**
     * 返回选中的用户
     */
    public List<ModelUser> getSelectedUsers() {
        return ((ChatSelectUserAdapter) adapter).getSelectedUsers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_userlist;
    }
}
