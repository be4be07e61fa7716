/*
 * Conversation list entry with a room id, the last message's text and that message's model; the
 * fields have getters only and no setters.
 */
package com.quareto.tschat.bean;

/**
 * 会话列表中的一个房间和它的最后一条消息
 */
public class ModelChatUserList {
    private int room_id;
    private String content;
    private ModelChatMessage last_message;

    public int getRoom_id() {
        return room_id;
    }

    /**
     * 最后一条消息的文字
     */
    public String getContent() {
        return content;
    }

    public ModelChatMessage getLastMessage() {
        return last_message;
    }
}
