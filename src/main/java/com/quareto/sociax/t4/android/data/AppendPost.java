/*
 * Fills the post detail header with one ModelPost. initHolder looks up the header's views once and
 * returns them in a HolderSociax. appendPostHeaderData then reads only that holder, so initHolder
 * must run first. The praise row is rebuilt by the static appendDiggUser, which works on any view
 * that holds the same child ids. The post body goes to UnitSociax, which loads it into the WebView
 * and reports start and end to the listener.
 */
package com.quareto.sociax.t4.android.data;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Listener.onWebViewLoadListener;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.model.ModelDiggUser;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 把帖子填进详情头部（header_post_comment_list）
 */
public class AppendPost {
    /**
     * Used only to build the UnitSociax that loads the body.
     */
    private Context context;

    public AppendPost(Context context) {
        this.context = context;
    }

    public HolderSociax initHolder(View header) {
        HolderSociax holder = new HolderSociax();
        holder.tv_post_title = (TextView) header.findViewById(R.id.tv_post_title);
        holder.tv_post_uname = (TextView) header.findViewById(R.id.tv_post_uname);
        holder.wv_content = (WebView) header.findViewById(R.id.wv_content);
        holder.tv_weiba_name = (TextView) header.findViewById(R.id.tv_weiba_name);
        holder.tv_weiba_follow = (TextView) header.findViewById(R.id.tv_weiba_follow);
        // ll_digg is kept as a plain View; its children tv_dig_num, ll_digglist and tv_none_like
        // are looked up from it on each fill.
        holder.ll_digg = header.findViewById(R.id.ll_digg);
        return holder;
    }

    /**
     * 正文在 WebView 中加载，开始和结束时通知 listener
     */
    public void appendPostHeaderData(HolderSociax holder, ModelPost post, onWebViewLoadListener listener) {
        holder.tv_post_title.setText(post.getTitle());
        holder.tv_post_uname.setText(post.getUname());
        // The post must carry a weiba, because getWeiba() is read twice with no null check.
        holder.tv_weiba_name.setText(post.getWeiba().getWeiba_name());
        holder.tv_weiba_follow.setText(post.getWeiba().isFollow() ? R.string.fav_followed : R.string.fav_not_follow);
        // A null digg list becomes an empty one, so appendDiggUser takes its no-likes branch
        // instead of iterating null.
        ListData<SociaxItem> diggList = post.getDiggInfoList() == null ? new ListData<SociaxItem>() : post.getDiggInfoList();
        appendDiggUser(holder.ll_digg, diggList);
        ((TextView) holder.ll_digg.findViewById(R.id.tv_dig_num)).setText(String.valueOf(post.getPraise()));
        new UnitSociax(context).appendWebViewContent(holder.wv_content, post.getContent(), listener);
    }

    /**
     * 赞过的人的头像；没有人赞过时显示 tv_none_like
     */
    public static void appendDiggUser(View llDigg, ListData<SociaxItem> diggList) {
        LinearLayout avatars = (LinearLayout) llDigg.findViewById(R.id.ll_digglist);
        // Clearing first lets the same header be filled again without stacking duplicate avatars.
        avatars.removeAllViews();
        int size = UnitSociax.dip2px(llDigg.getContext(), 28);
        for (SociaxItem item : diggList) {
            ImageView avatar = new ImageView(llDigg.getContext());
            // The gray background shows until Glide has loaded the avatar.
            avatar.setBackgroundResource(R.color.line_gray);
            avatars.addView(avatar, new LinearLayout.LayoutParams(size, size));
            // Every item is cast to ModelDiggUser, so the list must hold only that type.
            Glide.with(llDigg.getContext()).load(((ModelDiggUser) item).getAvatar()).into(avatar);
        }
        // An empty list shows only tv_none_like; otherwise the count and avatars show and
        // tv_none_like is hidden.
        boolean none = diggList.isEmpty();
        llDigg.findViewById(R.id.tv_dig_num).setVisibility(none ? View.GONE : View.VISIBLE);
        llDigg.findViewById(R.id.tv_none_like).setVisibility(none ? View.VISIBLE : View.GONE);
        avatars.setVisibility(none ? View.GONE : View.VISIBLE);
    }
}
