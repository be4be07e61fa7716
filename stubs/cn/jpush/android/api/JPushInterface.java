package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Plain stand-in for the JPush client (a push service that can't be had here): the alias is kept
 * in the app's preferences file "jpush", as the device's registration would hold it, and the
 * callback is answered with success (0). The notification style is not needed: nothing is pushed.
 */
public class JPushInterface {
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
        if (callback != null) {
            // The callback is answered at once with 0; JPush answers later, once its server
            // replies.
            callback.gotResult(0, alias, tags);
        }
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }
}
