/*
 * Supplies posts to FragmentSociaxList. Each page request carries the filter map from putFilter
 * plus the last post id. Rows show the title and a line with author, reply count and praise, and a
 * click opens the post.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetail;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态：全部帖子。推荐、圈子和话题下的帖子列表是它的子类，只在 putFilter 中换筛选条件
 */
public class FragmentHome extends FragmentSociaxList {

    /**
     * 筛选条件：weiba_id、topic_id 或 recommend
     */
    protected void putFilter(Map<String, String> filter) {
    }

    @Override
    protected void requestPage(int maxId, ApiCallbacks.ApiCallback callback) {
        // A fresh map for every request, so a subclass's putFilter always starts empty.
        Map<String, String> filter = new HashMap<>();
        putFilter(filter);
        Quareto.getInstance().getWeibaApi().getPostList(filter, maxId, callback);
    }

    @Override
    protected int idOf(SociaxItem item) {
        // Post ids drive paging: the last row's id becomes the maxId of the next request.
        return ((ModelPost) item).getPost_id();
    }

    @Override
    protected void bindRow(SociaxItem item, TextView title, TextView detail) {
        ModelPost post = (ModelPost) item;
        title.setText(post.getTitle());
        detail.setText(getString(R.string.post_info, post.getUname(), post.getReply_count(), post.getPraise()));
    }

    @Override
    protected void onItemClick(SociaxItem item) {
        // The detail screen receives only the post id.
        startActivity(new Intent(getActivity(), ActivityPostDetail.class)
                .putExtra("post_id", ((ModelPost) item).getPost_id()));
    }
}
