/*
 * Synthesizes a one-finger vertical drag at x = 100 and sends it through the view's
 * dispatchTouchEvent. It sends one DOWN, five evenly spaced MOVEs 10 ms apart, and an UP at 60 ms,
 * all sharing one down time.
 */
package com.quareto.sociax;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches as a finger would make them.
 */
public class Gestures {

    /** Drags a view (e.g. the refresh layout) from one height to another. */
    public static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 5; step++) {
            // From 100 to 500 the MOVEs land at 180, 260, 340, 420 and 500, so the last MOVE
            // already reaches toY before the UP.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
