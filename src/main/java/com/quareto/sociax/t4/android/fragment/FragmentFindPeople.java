/*
 * Lists users in a BaseListFragment. A BaseListLoader requests them from UserListApi, parses the
 * response into ModelSearchUser items and caches them under type "user_list" and key
 * "find_people". The loader is created in initEvents, and loadData then asks it for data. A
 * broadcast receiver, registered in initPresenter and unregistered in onDestroy, updates a listed
 * user's follow state in place. Tapping a row opens that user's profile unless another user's
 * space privacy is 1.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import com.caa.vocaa.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.adapter.UserListAdapter;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.thinksnsbase.base.BaseListAdapter;
import com.quareto.sociax.thinksnsbase.base.BaseListFragment;
import com.quareto.sociax.thinksnsbase.base.BaseListLoader;
import com.quareto.sociax.thinksnsbase.bean.ListData;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentFindPeople extends BaseListFragment<ModelSearchUser> {
    private BroadcastReceiver updateReceiver;

    @Override
    protected boolean shouldLoadInitially() {
        // Returning false opts out of loading at start. The list is filled through loadData.
        return false;
    }

    @Override
    protected void setRefreshMode(int mode) {
        // The requested mode is ignored, and 1004 is always passed on.
        super.setRefreshMode(1004);
    }

    @Override
    protected BaseListAdapter<ModelSearchUser> createAdapter() {
        return new UserListAdapter(getActivity()) {
            @Override
            public int getMaxId() {
                // 防止崩溃
                if (list == null || list.size() == 0) {
                    return 0;
                }
                // Yields the uid of the last listed user. For example, a list ending with uid 57
                // gives 57, and a null or empty list gives 0.
                return list.get(list.size() - 1).getUid();
            }

            @Override
            protected boolean needsFooter() {
                return false;
            }
        };
    }

    @Override
    protected void setupDivider() {
        super.setupDivider();
    }

    @Override
    protected void initEvents() {
        dataLoader = new BaseListLoader<ModelSearchUser>(getActivity(), this) {
            @Override
            public ListData<ModelSearchUser> parseList(String s) {
                ListData<ModelSearchUser> listData = null;
                try {
                    listData = new ListData<>();
                    // A body wrapped in braces is a JSON object, not an array, and gives an empty
                    // ListData rather than null. Inside an array, an element that is not an object
                    // is logged and skipped. For "[{...},5]", only the first user is kept.
                    if (!(s.startsWith("{") && s.endsWith("}"))) {
                        JSONArray jsonArray = new JSONArray(s);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                ModelSearchUser user = new ModelSearchUser(jsonArray.getJSONObject(i));
                                listData.add(user);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Null, rather than an empty list, is returned when the whole text fails to
                    // parse as an array.
                    listData = null;
                }
                return listData;
            }

            @Override
            protected ListData<ModelSearchUser> parseCache(Serializable serializable) {
                // Unchecked cast, so whatever is cached under this loader's key must be a ListData
                // of ModelSearchUser.
                return (ListData<ModelSearchUser>) serializable;
            }

            @Override
            public String getCacheType() {
                return "user_list";
            }

            @Override
            public void requestData() {
                // The response goes to the loader's callback, which feeds parseList.
                new Api.UserListApi().getUserList(
                        callback, 8);
            }
        };
        dataLoader.setCacheKey("find_people");
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing uid extra defaults to 0 and is ignored by the uid > 0 check. A missing
                // follow extra becomes state 0.
                if (intent.getAction().equals("anxiniuhui.update_follow_user")) {
                    int uid = intent.getIntExtra("uid", 0);
                    int state = intent.getIntExtra("follow", 0);
                    if (uid > 0) {
                        updateFollowState(uid, state);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("anxiniuhui.update_follow_user");
        if (filter != null) {
            getActivity().registerReceiver(updateReceiver, filter);
        }
    }

    @Override
    public void loadData() {
        emptyLayout.setErrorType(2);
        dataLoader.requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initPresenter, so the receiver stays active only
        // while the fragment lives.
        getActivity().unregisterReceiver(updateReceiver);
    }

    public void onLoadMore() {
        dataLoader.load(true);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long id) {
        // The item is looked up by id, not position. The user's own profile always opens. Another
        // user's profile with space_privacy 1 shows a toast instead.
        ModelSearchUser modelSearchUser = adapter.getItemData((int) id);
        if (modelSearchUser != null) {
            Intent intent = new Intent(getActivity(), ActivityUserInfo_2.class);
            if (Quareto.getCurrentUser().getUid() == modelSearchUser.getUid()) {
                intent.putExtra("uid", modelSearchUser.getUid());
                startActivity(intent);
            } else {
                // 对方主页设置为仅自己可见
                if (1 == modelSearchUser.getSpace_privacy()) {
                    ToastUtil.showToast(R.string.tip_no_oauth_to_other_home);
                } else {
                    intent.putExtra("uid", modelSearchUser.getUid());
                    startActivity(intent);
                }
            }

        }
    }

    @Override
    public void onDataLoaded(ListData<ModelSearchUser> list) {
        // Sets the user-specific empty image and text before the base class handles the list, so
        // they are in place if it turns out empty.
        emptyLayout.setErrorImag(R.drawable.ic_no_yh);
        emptyLayout.setNoDataContent(getResources().getString(R.string.empty_user));
        super.onDataLoaded(list);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * 更新列表中用户的关注状态
     *
     * @param uid
     * @param state
     */
    private void updateFollowState(int uid, int state) {
        // A linear scan updates only the first row with a matching uid. State 1 is stored as the
        // string "1". The adapter is refreshed even when no row matches.
        for (int i = 0; i < adapter.getDataSize(); i++) {
            if (adapter.getItemData(i).getUid() == uid) {
                adapter.getItemData(i).setFollowing(String.valueOf(state));
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
