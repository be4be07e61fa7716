/*
 * Keeps app-wide static state that is fed by activity lifecycle callbacks registered in onCreate.
 * That state is the application Context, whether any activity is started, and the most recently
 * created or resumed activity. These statics stay null or false until onCreate has run.
 */
package com.quareto.sociax.thinksnsbase.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 应用基类：全局 Context、前后台状态和栈顶 Activity
 */
public class BaseApplication extends Application {

    private static Context appContext;
    /**
     * 有 Activity 处于可见状态时为 true
     */
    public static boolean inForeground;
    private static Activity topActivity;
    /**
     * Counts activities that are between onStart and onStop; e.g. A opening B goes 1, then 2, then
     * back to 1 when A stops, so inForeground stays true across the switch.
     */
    private static int startedCount;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                inForeground = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                inForeground = startedCount > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the recorded one, so
                // destroying a background activity leaves the top reference in place.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }
}
