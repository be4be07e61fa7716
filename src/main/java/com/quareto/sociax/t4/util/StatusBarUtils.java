/*
 * Adjusts an activity's status bar, making it transparent with content drawn beneath it, or
 * switching its icons and text to a dark color. On Android M and later the platform
 * light-status-bar flag is used. From KitKat up to M, vendor hooks reached by reflection are tried
 * in turn: first a MIUI extra-flags method, then a Meizu layout-param field. Each vendor helper
 * returns false instead of throwing when its hook is absent, which lets callers fall through to
 * the next one.
 */
package com.quareto.sociax.t4.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity) {

        // From Lollipop on, the translucent flags are cleared so that the transparent bar color
        // set below takes effect, and LAYOUT_FULLSCREEN lets content draw under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Returns which mechanism applied dark icons: 3 for the platform flag on M and later, 1 for
     * MIUI, 2 for Meizu, and 0 when none worked or the API level is below KitKat.
     */
    public static int setStatusBarDarkMode(Activity activity) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so LAYOUT_FULLSCREEN is given
            // again here to keep content under the bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // The MIUI result is ignored on this path; 3 is returned either way.
            StatusBarUtils.setMiuiDarkIcon(activity.getWindow(), true);
            return 3;
        } else if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            if(StatusBarUtils.setMiuiDarkIcon(activity.getWindow(), true)){
                return 1;
            }else if(StatusBarUtils.setMeizuDarkIcon(activity.getWindow(), true)){
                return 2;
            }
        }

        return 0;

    }

    //设置魅族通知栏字体颜色
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {

        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up by name; where they don't exist, getDeclaredField
                // throws and the method reports false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, hence null as the instance; the flag word is read
                // from this window's params, so its other bits are kept.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }

    //设置小米通知栏字体颜色
    public static boolean setMiuiDarkIcon(Window window, boolean dark) {

        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The flag value comes from a static field, so the argument given to getInt is
                // ignored.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The flag is the second argument in both calls; the first is the flag to turn it
                // on, or 0 to turn it off.
                if (dark) {
                    extraFlagMethod.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagMethod.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }

}
