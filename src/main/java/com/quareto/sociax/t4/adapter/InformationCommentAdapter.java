/*
 * Lists the comments on one information item, built on the paging BaseListAdapter. loadMore asks
 * the information API for the comments after the last loaded comment_id, using the shared
 * pageCallback. Rows can be inserted, replaced or removed directly. The static getCommentView
 * builds one comment row and is also used by PostCommentAdapter, so both lists render comments the
 * same way.
 */
package com.quareto.sociax.t4.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.thinksnsbase.base.BaseViewHolder;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.TimeIsOutFriendly;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

/**
 * 资讯的评论列表，上拉时按最后一条的 comment_id 加载下一页
 */
public class InformationCommentAdapter extends BaseListAdapter {
    private int infoId;
    /**
     * 评论所属的内容类型，如 "information"
     */
    private String type;

    public InformationCommentAdapter(FragmentSociax fragment, ListData<SociaxItem> list, int infoId) {
        super(fragment, list);
        this.infoId = infoId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    /**
     * 换成新的第一页
     */
    public void setListData(ListData<SociaxItem> list) {
        // Replaces the list reference wholesale, and the next loadMore takes its cursor from this
        // new list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addItem(int position, ModelComment comment) {
        // Inserts at the given index and shifts later rows down; an index above the size throws.
        list.add(position, comment);
        notifyDataSetChanged();
    }

    public void removeItem(ModelComment comment) {
        // Matches by comment_id, not by object identity, and removes only the first match. The
        // list is redrawn even when nothing matched.
        for (int i = 0; i < list.size(); i++) {
            if (((ModelComment) list.get(i)).getComment_id() == comment.getComment_id()) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void loadMore() {
        // The cursor is the comment_id of the last row, or 0 for an empty list. For example, rows
        // ending at id 57 request the comments after 57.
        int maxId = list.isEmpty() ? 0 : ((ModelComment) list.get(list.size() - 1)).getComment_id();
        Quareto.getInstance().getInformationApi().getComments(infoId, maxId, pageCallback());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCommentView((ModelComment) getListItem(position), convertView, parent);
    }

    /**
     * 一条评论的行：头像、名字、内容和时间（帖子的评论也用）
     */
    static View getCommentView(ModelComment comment, View convertView, ViewGroup parent) {
        // A convertView is reused only if its tag is a BaseViewHolder. Other views, such as
        // PostCommentAdapter's "no comment" row, get a fresh inflate instead.
        BaseViewHolder holder = convertView == null || !(convertView.getTag() instanceof BaseViewHolder) ? null
                : (BaseViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new BaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_information_comment, parent, false));
            holder.itemView.setTag(holder);
        }
        holder.setImage(R.id.iv_face, comment.getUface());
        ((TextView) holder.getView(R.id.tv_name)).setText(comment.getUname());
        ((TextView) holder.getView(R.id.tv_content)).setText(comment.getContent());
        // getCtime holds seconds as a decimal string. When TimeHelper throws TimeIsOutFriendly,
        // the time text is cleared so a recycled row does not show an old time.
        try {
            ((TextView) holder.getView(R.id.tv_time)).setText(TimeHelper.friendlyTime(Integer.parseInt(comment.getCtime())));
        } catch (TimeIsOutFriendly e) {
            ((TextView) holder.getView(R.id.tv_time)).setText("");
        }
        return holder.itemView;
    }
}
