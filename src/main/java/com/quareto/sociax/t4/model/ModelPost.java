/*
 * A post built from a JSON object. Scalar fields are read with opt methods. The nested weiba
 * object, the comment array and the like array go through Gson into ModelWeiba, ModelComment and
 * ModelDiggUser. Each list is created only when its array is present, so it is null on posts that
 * lack that array. Setters cover reply count, praise, digg and weiba, so a post can be updated in
 * place after an action.
 */
package com.quareto.sociax.t4.model;

import com.google.gson.Gson;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子；详情中还带有第一页评论 comment_info 和赞过的人 digg_info
 */
public class ModelPost extends SociaxItem {
    private int post_id;
    private int weiba_id;
    private int post_uid;
    private int feed_id;
    private String uname;
    private String title;
    private String content;
    private int reply_count;
    private int praise;
    private boolean digg;
    private boolean can_comment;
    private ModelWeiba weiba;
    private ListData<SociaxItem> commentInfoList;
    private ListData<SociaxItem> diggInfoList;

    public ModelPost(JSONObject json) {
        // One Gson instance is reused for the nested object and for every array element.
        Gson gson = new Gson();
        post_id = json.optInt("post_id");
        weiba_id = json.optInt("weiba_id");
        post_uid = json.optInt("post_uid");
        feed_id = json.optInt("feed_id");
        uname = json.optString("uname");
        title = json.optString("title");
        content = json.optString("content");
        reply_count = json.optInt("reply_count");
        praise = json.optInt("praise");
        // optBoolean accepts a JSON boolean or the strings true and false. A numeric 1 reads as
        // false.
        digg = json.optBoolean("digg");
        can_comment = json.optBoolean("can_comment");
        // The nested object is turned back into text and parsed by Gson, so ModelWeiba field names
        // must match its JSON keys.
        if (json.optJSONObject("weiba") != null) {
            weiba = gson.fromJson(json.optJSONObject("weiba").toString(), ModelWeiba.class);
        }
        // A missing array leaves commentInfoList null, not empty, and getCommentInfoList passes
        // that null on.
        JSONArray comments = json.optJSONArray("comment_info");
        if (comments != null) {
            commentInfoList = new ListData<SociaxItem>();
            for (int i = 0; i < comments.length(); i++) {
                // Each element is expected to be an object, because the text of optJSONObject(i)
                // is what Gson parses.
                commentInfoList.add(gson.fromJson(comments.optJSONObject(i).toString(), ModelComment.class));
            }
        }
        JSONArray diggs = json.optJSONArray("digg_info");
        if (diggs != null) {
            diggInfoList = new ListData<SociaxItem>();
            for (int i = 0; i < diggs.length(); i++) {
                // Likes are parsed as ModelDiggUser, whose equals compares only uid. The list can
                // therefore be searched, or an entry removed, with any object carrying the current
                // user's uid.
                diggInfoList.add(gson.fromJson(diggs.optJSONObject(i).toString(), ModelDiggUser.class));
            }
        }
    }

    public int getPost_id() {
        return post_id;
    }

    public int getWeiba_id() {
        return weiba_id;
    }

    public int getPost_uid() {
        return post_uid;
    }

    public int getFeed_id() {
        return feed_id;
    }

    public String getUname() {
        return uname;
    }

    public String getTitle() {
        return title;
    }

    /**
     * html
     */
    public String getContent() {
        return content;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * praise and digg are separate fields, so toggling a like must update both for the count and
     * the state to agree.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public boolean isDigg() {
        return digg;
    }

    public void setDigg(boolean digg) {
        this.digg = digg;
    }

    public boolean isCanComment() {
        return can_comment;
    }

    public ModelWeiba getWeiba() {
        return weiba;
    }

    public void setWeiba(ModelWeiba weiba) {
        this.weiba = weiba;
    }

    public ListData<SociaxItem> getCommentInfoList() {
        return commentInfoList;
    }

    public ListData<SociaxItem> getDiggInfoList() {
        return diggInfoList;
    }
}
