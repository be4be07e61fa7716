/*
 * Creates loggers bound to one tag; e writes an error-level line to Logcat under that tag.
 */
package com.quareto.sociax.thinksnsbase.utils;

import android.util.Log;

/**
 * 按标签输出日志
 */
public class LogFactory {
    private final String tag;

    private LogFactory(String tag) {
        this.tag = tag;
    }

    public static LogFactory createLog(String tag) {
        return new LogFactory(tag);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
