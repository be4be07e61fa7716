package com.quareto.tschat.chat;

/**
 * 聊天会话
 */
public class TSChatManager {

    /**
     * 结束聊天会话（登录失效时调用）
     */
    public static void close() {
    }
}
