/*
 * Callback that receives a result on success, or a failure flag plus a message.
 */
package com.quareto.sociax.thinksnsbase.net.callback;

public interface HttpCallback {
    void onSuccess(Object result);

    /**
     * @param isNetError 网络失败为 true，服务器返回失败为 false
     */
    void onFailure(boolean isNetError, String msg);
}
