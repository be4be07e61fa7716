/*
 * Chat message model holding the sender's user name and remark, both readable only through
 * getters.
 */
package com.quareto.tschat.bean;

/**
 * 聊天消息
 */
public class ModelChatMessage {
    private String from_uname;
    /**
     * 发送者的备注名
     */
    private String remark;

    public String getFrom_uname() {
        return from_uname;
    }

    public String getRemark() {
        return remark;
    }
}
