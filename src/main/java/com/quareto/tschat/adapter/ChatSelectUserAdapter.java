/*
 * Renders a list of users with avatar, display name, intro and an optional group badge, and keeps
 * a checkbox selection of those users in a static list that every instance shares. Each bind reads
 * the selection to set the row's checkbox. A click on a row edits the selection, either replacing
 * it with that single row in single mode or toggling the row otherwise, then calls
 * notifyDataSetChanged. That redraw runs getCount, which tells the hosting ActivitySelectUser
 * whether anything is selected, so the activity learns of selection changes through the adapter's
 * redraw cycle.
 */
package com.quareto.tschat.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideRoundTransform;
import com.quareto.sociax.thinksnsbase.utils.TintManager;
import com.quareto.tschat.R;
import com.quareto.tschat.base.BaseListAdapter;
import com.quareto.tschat.bean.Entity;
import com.quareto.tschat.bean.ModelUser;
import com.quareto.tschat.ui.ActivitySelectUser;
import com.quareto.tschat.widget.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 选择用户Adapter */
public class ChatSelectUserAdapter extends BaseListAdapter {

    protected Fragment fragment;
    // 是否为单选模式
    private boolean singleMode = false;

    /**
     * Static, so one selection is shared by all instances and read elsewhere through
     * getSelectedUsers. Each new adapter replaces it with an empty list, so constructing a second
     * adapter discards the first one's selection.
     */
    public static List<ModelUser> selectedUsers;

    @Override
    public Entity getEntity(int position) {
        // Returns the row's ModelUser. items.get throws for a position at or past the list size,
        // unlike the base getEntity, which returns null there.
        return getUser(position);
    }

    @Override
    public Object getItem(int i) {
        return getUser(i);
    }

    /**
     * The fragment must already be attached, because its activity becomes the base context. That
     * activity must also be an ActivitySelectUser, because getCount casts to it.
     */
    public ChatSelectUserAdapter(Fragment fragment, boolean singleMode) {
        super(fragment.getActivity());
        this.fragment = fragment;
        selectedUsers = new ArrayList<>();
        this.singleMode = singleMode;
    }


  	/**
  	 * Returns the live static list, not a copy, so callers see later clicks and any change they
  	 * make alters the selection.
  	 */
  	public static List<ModelUser> getSelectedUsers() {
		return selectedUsers;
	}




    private class ViewHolder {
        ImageView avatar;
        RelativeLayout container;
        TextView nameText;
        TextView introText;
        CheckBox checkBox;
        ImageView groupIcon;
    }

 @Override
    public int getCount() {
        // Runs each time the list asks for its size, including after every click's
        // notifyDataSetChanged, so the activity's selected flag follows the selection. The base
        // class's footer state is not consulted here.
        final ActivitySelectUser activity = (ActivitySelectUser) fragment.getActivity();
        if (selectedUsers.size() > 0) {
            activity.setHasSelectedUser(true);
        } else {
            activity.setHasSelectedUser(false);
        }
        return (items == null) ? 0 : getItemCount();
    }
    @Override
    @SuppressLint("NewApi")
    public View getItemView(final int position, View convertView,
                            ViewGroup parent) {
        final ViewHolder holder;
        // Rows are inflated once and their child views cached in a ViewHolder tag; recycled rows
        // reuse the holder and only rebind the data below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_chat_selectuser, null);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.image_photo);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_select_chat_user);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.unnames);
            holder.introText = (TextView) convertView
                    .findViewById(R.id.uncontent);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_select);
            holder.groupIcon = (ImageView) convertView.findViewById(R.id.iv_user_group);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stored under its own key so the holder tag set above is not overwritten.
        convertView.setTag(R.id.tag_search_user, getUser(position));
        ModelUser user = getUser(position);

        ImageLoader.getInstance(context).displayImage(user.getUserface(), holder.avatar);
        String userName;
        // A non-empty remark replaces the user name: remark "" shows getUserName, while remark
        // "Boss" shows "Boss".
        String remark = user.getRemark();
        if (TextUtils.isEmpty(remark)){
            userName = user.getUserName();
        } else {
            userName = remark;
        }
        holder.nameText.setText(userName);
        holder.introText.setText(user.getIntro());
        holder.container.setTag(R.id.tag_position, position);

        // The checked state comes from the selection list, not from the recycled checkbox, so a
        // reused row never keeps a previous user's tick.
        if (isSelected(getUser(position).getUid())) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setBackgroundResource(R.drawable.checked);
            TintManager.setTint(R.color.themeColor,holder.checkBox.getBackground());
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setBackgroundResource(R.drawable.unchecked);
        }
        // 显示用户组icon
        if (user.getUser_group() == null || user.getUser_group().isEmpty()) {
            holder.groupIcon.setVisibility(View.GONE);
        } else {
            holder.groupIcon.setVisibility(View.VISIBLE);

            // Only the first entry of the group list is shown.
            Glide.with(context).load(user.getUser_group().get(0))
                    .transform(new GlideRoundTransform(context))
                    .dontAnimate()
                    .into(holder.groupIcon);
        }

        // A fresh listener is set on each bind so the captured position always matches the user
        // now in this row.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // The checkbox is looked up inside the clicked container, so the layout must nest
                // cb_select within rl_select_chat_user.
                CheckBox checkbox = (CheckBox) view
                        .findViewById(R.id.cb_select);
                // In single mode, every other row's uid is removed from the selection before this
                // row's user is added, once.
                if (singleMode) {
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        if (i == position) continue;
                        deselectUser(((ModelUser)items.get(i)).getUid());
                    }
                    checkbox.setChecked(true);
                    if (!isSelected(getUser(position).getUid())) {
                        selectedUsers.add((ModelUser)items.get(position));
                    }
                } else {
                    // Toggles, then follows the new state. Since each bind sets the box from the
                    // selection, a checked box means the user is selected, and a second click
                    // removes it.
                    checkbox.toggle();
                    if (checkbox.isChecked()) {
                        selectedUsers.add(getUser(position));
                    } else {
                        deselectUser(getUser(position)
                                .getUid());
                    }
                }
                // Redraws every row so the other rows' checkboxes reflect deselections made in
                // single mode.
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    private boolean isSelected(int uid) {
        if (selectedUsers.size() == 0) {
            return false;
        }
        // A linear scan matching on uid, so two ModelUser objects with the same uid count as the
        // same user.
        for (int i = 0, len = selectedUsers.size(); i < len; i++) {
            if (selectedUsers.get(i).getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    private void deselectUser(int uid) {
        // Removes every entry with the uid. Stepping i back after a removal rechecks the element
        // that shifted into slot i, so uids [7,7,3] with uid 7 end as [3].
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (selectedUsers.get(i).getUid() == uid) {
                selectedUsers.remove(i);
                i--;
            }
        }
    }

    public ModelUser getUser(int position) {
        return ((ModelUser) items.get(position));
    }


}
