/*
 * Registers the current user's uid as the JPush alias and sets the notification style when init
 * runs. The alias is static state shared by init, clearAliasAndTags and the callback. The callback
 * sets tagsSet after a success that returns a non-empty string. On timeout code 6002 it reposts
 * the registration after 60 seconds on the main looper.
 */
package com.quareto.sociax.t4.sharesdk;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.ModelUser;

import java.util.Set;

public class ShareSDKManager {
    private final static String TAG = ShareSDKManager.class.getSimpleName();

    private static boolean tagsSet;
    private static String alias;

    private static TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String s, Set<String> set) {
            // Code 0 sets tagsSet only when the returned string is non-empty, so a success with an
            // empty alias leaves it unchanged.
            switch (code) {
                case 0:
                    if (!TextUtils.isEmpty(s)) {
                        tagsSet = true;
                    }
                    Log.e(TAG, "Set tag and alias success");
                    break;
                case 6002:
                    Log.e(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // Resends whatever alias is current at retry time, so a clear issued
                    // meanwhile is what gets retried.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setAliasAndTags();
                        }
                    }, 60 * 1000);
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }
    };

    public static void init() {
        ModelUser user = Quareto.getCurrentUser();
        // With no current user, nothing is registered and alias keeps any earlier value.
        if (user != null) {
            alias = String.valueOf(user.getUid());
            setAliasAndTags();
            setPushNotificationBuilder();
        }
    }

    private static void setAliasAndTags() {
        // Null becomes "" here, so String.valueOf below never sends the text "null".
        if (TextUtils.isEmpty(alias)) {
            alias = "";
        }
        JPushInterface.setAliasAndTags(Quareto.getContext(), String.valueOf(alias), null, aliasCallback);
    }

    public static void clearAliasAndTags() {
        // Both branches send an empty alias, because a null alias becomes "" in setAliasAndTags;
        // tagsSet is never reset to false.
        if (tagsSet) {
            alias = "";
            setAliasAndTags();
        } else {
            alias = null;
            setAliasAndTags();
        }
    }

    /**
     * Sets the icon and tap and sound behaviour for the builder; it is reached only through init
     * when a user exists.
     */
    private static void setPushNotificationBuilder() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(Quareto.getContext());
        builder.statusBarDrawable = R.drawable.icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;               //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  //设置为铃声与震动都要
        JPushInterface.setPushNotificationBuilder(1, builder);
    }
}
