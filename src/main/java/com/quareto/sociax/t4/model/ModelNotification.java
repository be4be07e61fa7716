/*
 * Unread reminder counts for circle comments and event comments, exposed read-only. A missing
 * count reads as 0.
 */
package com.quareto.sociax.t4.model;

/**
 * 未读提醒数
 */
public class ModelNotification {
    /**
     * 圈子评论
     */
    private int weibaComment;
    /**
     * 活动评论
     */
    private int event_comment;

    public int getWeibaComment() {
        return weibaComment;
    }

    public int getEvent_comment() {
        return event_comment;
    }
}
