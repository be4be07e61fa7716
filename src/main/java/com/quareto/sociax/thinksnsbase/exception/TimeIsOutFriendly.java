/*
 * Checked exception thrown by TimeHelper.friendlyTime for zero, negative or future timestamps.
 */
package com.quareto.sociax.thinksnsbase.exception;

/**
 * 时间无法显示为友好时间
 */
public class TimeIsOutFriendly extends Exception {
    public TimeIsOutFriendly(String message) {
        super(message);
    }
}
