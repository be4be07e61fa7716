/*
 * Holds no state and has no default methods, so any implementer must supply all four callbacks,
 * both onSuccess overloads included.
 */
package com.quareto.tschat.api;

import org.apache.http.Header;

/**
 * 聊天接口的回调：解析后的结果走 onSuccess(Object) / onError(Object)，
 * 原始应答走 onSuccess(int, Header[], byte[])，网络失败走 onFailure
 */
public interface HttpCallback {

    void onSuccess(Object data);

    void onError(Object data);

    void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
