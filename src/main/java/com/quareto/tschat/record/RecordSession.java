/*
 * Stamps start and stop times with the elapsed-realtime clock; start() also resets stopTime to 0,
 * so a zero stopTime marks a session that has not been stopped yet.
 */
package com.quareto.tschat.record;

import android.os.SystemClock;

/**
 * 一次录音会话：记录开始和结束的时间
 */
public class RecordSession {
    private long startTime;
    private long stopTime;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        stopTime = 0;
    }

    public void stop() {
        stopTime = SystemClock.elapsedRealtime();
    }
}
