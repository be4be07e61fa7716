/*
 * One comment as a list item. Every field except remark has a setter, so a comment can be parsed
 * from a response or assembled locally. Gson's SerializedName maps to_comment_id onto
 * replyCommentId. The other fields use their JSON key names directly.
 */
package com.quareto.sociax.t4.model;

import com.google.gson.annotations.SerializedName;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 一条评论；uid 为评论者，回复时 to_uid、to_comment_id 为被回复的人和评论
 */
public class ModelComment extends SociaxItem {
    private int comment_id;
    /**
     * The commenter's uid is a String while to_uid is an int, so comparing them needs a
     * conversion, for example Integer.parseInt(uid) == to_uid.
     */
    private String uid;
    private String uname;
    private String uface;
    private String remark;
    private String content;
    /**
     * 秒
     */
    private String ctime;
    /**
     * Stays 0 when the key is absent from the JSON, because Gson leaves the int default.
     */
    private int to_uid;
    /**
     * The annotation fixes the JSON key, so this Java field can be renamed without breaking
     * parsing.
     */
    @SerializedName("to_comment_id")
    private int replyCommentId;

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUface() {
        return uface;
    }

    public void setUface(String uface) {
        this.uface = uface;
    }

    /**
     * 当前用户给评论者设的备注
     */
    public String getRemark() {
        return remark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public int getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(int replyCommentId) {
        this.replyCommentId = replyCommentId;
    }
}
