/*
 * Pages through the users of one city for SociaxListAdapter. requestData asks the user list API
 * for the users after the last loaded one, and parseItem turns each JSON object into a
 * ModelSearchUser. Row views come from UserListAdapter's shared static helpers, so both lists look
 * the same.
 */
package com.quareto.sociax.t4.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.thinksnsbase.base.BaseViewHolder;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同城的用户，关注状态以 uid 这个用户来看；上拉时按最后一个用户的 uid 加载下一页
 */
public class CityUserAdapter extends SociaxListAdapter {
    private int uid;
    private int cityId;

    public CityUserAdapter(FragmentSociax fragment, ListData<SociaxItem> list, int uid, int cityId) {
        super(fragment, list);
        this.uid = uid;
        this.cityId = cityId;
    }

    @Override
    protected void requestData(ApiCallbacks.ApiCallback callback) {
        // The cursor is the uid of the last loaded user, or 0 when the list is empty. For example,
        // rows ending with uid 120 ask for the page after 120. The cast holds because parseItem
        // only creates ModelSearchUser.
        int maxId = list.isEmpty() ? 0 : ((ModelSearchUser) list.get(list.size() - 1)).getUid();
        new Api.UserListApi().getCityUsers(cityId, uid, maxId, callback);
    }

    @Override
    protected SociaxItem parseItem(JSONObject json) throws JSONException {
        return new ModelSearchUser(json);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            holder = UserListAdapter.createUserHolder(parent);
            // A new row stores its holder as the view tag so that a recycled convertView can hand
            // the holder back.
            holder.itemView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        // Follow state and text are filled by the same binder that UserListAdapter uses.
        UserListAdapter.bindUser(holder, (ModelSearchUser) getItemAt(position));
        return holder.itemView;
    }
}
