/*
 * Keeps a single chat user in a static field, built lazily from the app's current account:
 * getLoginUser fills it on the first call that finds someone signed in, and close() empties it so
 * the next call rebuilds it from whoever is signed in then.
 */
package com.quareto.tschat.chat;

import com.quareto.sociax.t4.android.Quareto;
import com.quareto.tschat.bean.ModelUser;

/**
 * 本地聊天会话：登录用户取自当前登录的账号，close() 结束会话
 */
public class TSChatManager {
    private static ModelUser loginUser;

    /**
     * 聊天的登录用户，未登录时为 null
     */
    public static ModelUser getLoginUser() {
        if (loginUser == null) {
            com.quareto.sociax.t4.model.ModelUser user = Quareto.getCurrentUser();
            if (user != null) {
                // Only uid, name and avatar are copied, and only once; a later change of account
                // is not picked up until close() clears the cache.
                loginUser = new ModelUser(user.getUid(), user.getUserName(), user.getUserface());
            }
        }
        return loginUser;
    }

    /**
     * 结束聊天会话（如令牌失效时），下次使用时按当前账号重新建立
     */
    public static void close() {
        loginUser = null;
    }
}
