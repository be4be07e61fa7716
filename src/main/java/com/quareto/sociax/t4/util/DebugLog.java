/*
 * Sends log messages to logcat under one shared tag, with a static switch that silences both error
 * and debug output.
 */
package com.quareto.sociax.t4.util;

import android.util.Log;

public class DebugLog {
    private static String tag = "dev_log";
    private static boolean enabled = true;

    public static void logError(String log) {
        if (enabled) {
            Log.e(tag, log);
        }
    }

    public static void logDebug(String log) {
        if (enabled) {
            Log.d(tag, log);
        }
    }
}
