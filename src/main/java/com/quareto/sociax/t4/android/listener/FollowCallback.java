/*
 * Single callback reporting how a follow or unfollow request ended.
 */
package com.quareto.sociax.t4.android.listener;

/**
 * 关注结果：status 1 成功，0 失败（msg 为原因）
 */
public interface FollowCallback {
    void onResult(int status, String msg);
}
