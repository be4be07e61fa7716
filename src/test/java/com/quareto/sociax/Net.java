/*
 * Polls a condition on the test thread and idles Robolectric's main looper between polls, so
 * callbacks that network threads post there get to run; settle is the same loop with a fixed
 * deadline as its condition.
 */
package com.quareto.sociax;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Waits for answers from the server stand-in, running the main looper meanwhile.
 */
public class Net {

    public static void until(Callable<Boolean> done) {
        // After 30 s the wait fails; a condition that never turns true ends the test with an
        // AssertionError instead of hanging.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the network");
                }
                // Answers delivered to the main looper run only when the looper is idled here;
                // without this call a callback-driven condition would never change.
                shadowOf(Looper.getMainLooper()).idle();
                // The short sleep leaves the network threads time to finish between polls.
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets pending answers arrive for a while.
     */
    public static void settle() {
        final long end = System.currentTimeMillis() + 1500;
        // 1.5 s is well inside the 30 s limit, so settle always ends by its own deadline and never
        // times out.
        until(() -> System.currentTimeMillis() > end);
    }
}
