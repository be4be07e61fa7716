/*
 * Lists the comments on a forum post, built on the paging BaseListAdapter. setData installs the
 * first page, which arrives with the post details, and resets pageIndex to 1. loadMore then asks
 * the forum API for the comments after the last comment_id. Comment rows come from
 * InformationCommentAdapter.getCommentView. When there are no comments and footerType is 14, the
 * list shows a single placeholder row instead.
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
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 帖子的评论，第一页随帖子详情到达，上拉时按最后一条的 comment_id 加载下一页；
 * 没有评论且 footerType 为 14 时显示一行“暂无评论”
 */
public class PostCommentAdapter extends BaseListAdapter {
    private int postId;
    private int feedId;

    public PostCommentAdapter(FragmentSociax fragment, ListData<SociaxItem> list, int postId) {
        super(fragment, list);
        this.postId = postId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    /**
     * 换成新的第一页
     */
    public void setData(ListData<SociaxItem> list) {
        // The page count goes back to 1 because this list is treated as the first page.
        this.list = list;
        pageIndex = 1;
        notifyDataSetChanged();
    }

    @Override
    public void loadMore() {
        // The cursor is the last row's comment_id, or 0 when empty; it uses the same rule as
        // InformationCommentAdapter.
        int maxId = list.isEmpty() ? 0 : ((ModelComment) list.get(list.size() - 1)).getComment_id();
        Quareto.getInstance().getWeibaApi().getComments(postId, maxId, pageCallback());
    }

    @Override
    public int getCount() {
        // With no comments and footerType 14, one row is reported so that getView can draw the
        // placeholder. With any other footerType, an empty list reports 0 rows.
        return list.isEmpty() && footerType == 14 ? 1 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (list.isEmpty()) {
            // The placeholder is inflated fresh and has no BaseViewHolder tag, so getCommentView
            // never reuses it as a comment row.
            TextView footer = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_dialog_textview, parent, false);
            footer.setText(R.string.event_no_comment);
            return footer;
        }
        ModelComment comment = (ModelComment) getListItem(position);
        View row = InformationCommentAdapter.getCommentView(comment, convertView, parent);
        // The comment is stored under a keyed tag so that it does not overwrite the plain tag that
        // holds the row's BaseViewHolder.
        row.setTag(R.id.tag_object, comment);
        return row;
    }
}
