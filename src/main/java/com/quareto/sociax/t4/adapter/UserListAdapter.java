/*
 * Shows user rows with avatar, name, intro and follow state, built on the generic BaseListAdapter
 * from thinksnsbase. getLastId exposes the uid of the last user as the paging cursor. The static
 * createUserHolder and bindUser are shared with CityUserAdapter, so both lists use one layout and
 * one binding.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.thinksnsbase.base.BaseListAdapter;
import com.quareto.sociax.thinksnsbase.base.BaseViewHolder;

/**
 * 用户列表：头像、名字、简介和关注状态
 */
public class UserListAdapter extends BaseListAdapter<ModelSearchUser> {

    public UserListAdapter(Context context) {
        super(context);
    }

    /**
     * 最后一个用户的 uid，加载更多时从它之后接着加载
     */
    public int getMaxId() {
        // The last row's uid, or 0 when empty. For example, rows ending with uid 88 give 88.
        return list.isEmpty() ? 0 : list.get(list.size() - 1).getUid();
    }

    @Override
    public int getLastId() {
        return getMaxId();
    }

    /**
     * 列表底部是否要一行“加载中”，用户列表不要
     */
    protected boolean needsFooter() {
        // Returning false leaves out the extra "loading" row at the bottom.
        return false;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createUserHolder(parent);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        bindUser(holder, list.get(position));
    }

    static BaseViewHolder createUserHolder(ViewGroup parent) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false));
    }

    static void bindUser(BaseViewHolder holder, ModelSearchUser user) {
        // Only the exact string "1" counts as followed; null or any other value shows the
        // not-followed text.
        holder.setImage(R.id.iv_face, user.getUserface());
        ((TextView) holder.getView(R.id.tv_name)).setText(user.getUname());
        ((TextView) holder.getView(R.id.tv_intro)).setText(user.getIntro());
        ((TextView) holder.getView(R.id.tv_follow)).setText("1".equals(user.getFollowing()) ? R.string.fav_followed : R.string.fav_not_follow);
    }
}
