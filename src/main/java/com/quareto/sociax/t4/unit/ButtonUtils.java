/*
 * Throttles clicks using one static timestamp shared by every caller in the process.
 */
package com.quareto.sociax.t4.unit;

/**
 * 防止连续点击
 */
public class ButtonUtils {
    private static long lastClickTime;

    /**
     * 距上次点击不到 500 毫秒时为 true
     */
    public static boolean isFastDoubleClick() {
        // The first call returns false, because lastClickTime starts at 0.
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        // The time is stored even for a rejected click. Taps every 400 ms keep returning true,
        // while a tap 600 ms after the previous one returns false.
        lastClickTime = time;
        return fast;
    }
}
