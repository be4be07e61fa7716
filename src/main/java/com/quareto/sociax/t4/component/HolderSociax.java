/*
 * Plain holder for the post detail header's views: title, author, content WebView, weiba name,
 * follow label and the like area.
 */
package com.quareto.sociax.t4.component;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 帖子详情头部的视图
 */
public class HolderSociax {
    public TextView tv_post_title;
    public TextView tv_post_uname;
    public WebView wv_content;
    public TextView tv_weiba_name;
    public TextView tv_weiba_follow;
    /**
     * 赞过的人：内含 tv_dig_num、tv_none_like 和头像行 ll_digglist
     */
    public View ll_digg;
}
