/*
 * One news article, used in both list and detail views. Any field missing from a response keeps
 * its Java default: strings and lists are null, counts are 0 and can_comment is false. The JSON
 * key abstract is a Java keyword, so SerializedName maps it onto abstracts.
 */
package com.quareto.sociax.t4.model;

import com.google.gson.annotations.SerializedName;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import java.util.List;

/**
 * 一篇资讯；列表中只有 id、subject、abstract、image，详情另有内容、链接和第一页评论
 */
public class ModelInformationCateList extends SociaxItem {
    private int id;
    private String subject;
    @SerializedName("abstract")
    private String abstracts;
    private String image;
    /**
     * html
     */
    private String content;
    private String url;
    /**
     * 作者 uid
     */
    private int author;
    /**
     * Reads false when the key is absent, so such an article counts as not open for comments.
     */
    private boolean can_comment;
    /**
     * This is the only field with a setter, so the displayed comment count can be changed locally
     * without refetching the article.
     */
    private int comment_count;
    /**
     * Stays null when the response has no comment_info, so check it before iterating.
     */
    private List<ModelComment> comment_info;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getAuthor() {
        return author;
    }

    public boolean isCan_comment() {
        return can_comment;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public List<ModelComment> getComment_info() {
        return comment_info;
    }
}
