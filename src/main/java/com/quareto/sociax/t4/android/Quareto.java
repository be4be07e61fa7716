/*
 * The Application object, reachable through a static instance. It owns one instance each of the
 * message, event, information and forum APIs. It keeps the logged-in user as JSON in private
 * shared preferences and mirrors that user's tokens into ApiCallbacks' static fields. Every static
 * helper reads instance, so none of them works before onCreate has run.
 */
package com.quareto.sociax.t4.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.quareto.sociax.api.EventApi;
import com.quareto.sociax.api.InformationApi;
import com.quareto.sociax.api.MessageApi;
import com.quareto.sociax.api.WeibaApi;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.base.BaseApplication;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.io.File;

/**
 * 应用入口：当前登录用户和各接口
 */
public class Quareto extends BaseApplication {
    /**
     * 登录后用户信息保存的位置
     */
    public static final String PREFS_USER = "user";
    /**
     * Preference key whose value is the logged-in user serialized to JSON by Gson.
     */
    public static final String KEY_CURRENT_USER = "current_user";

    private static Quareto instance;
    private final MessageApi messageApi = new MessageApi();
    private final EventApi eventApi = new EventApi();
    private final InformationApi informationApi = new InformationApi();
    private final WeibaApi weibaApi = new WeibaApi();
    /**
     * Created lazily on the first getProxy call and then shared across the whole app.
     */
    private static HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before getCurrentUser, because getUserPrefs reads it.
        instance = this;
        ModelUser user = getCurrentUser();
        if (user != null) {
            // Restores the tokens at startup so that API calls are signed for a user who logged in
            // earlier.
            ApiCallbacks.oauthToken = user.getToken();
            ApiCallbacks.oauthTokenSecret = user.getSecretToken();
        }
    }

    public static Quareto getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public MessageApi getMessageApi() {
        return messageApi;
    }

    public EventApi getEventApi() {
        return eventApi;
    }

    public InformationApi getInformationApi() {
        return informationApi;
    }

    public WeibaApi getWeibaApi() {
        return weibaApi;
    }

    /**
     * 当前登录用户，未登录时为 null
     */
    public static ModelUser getCurrentUser() {
        String json = getUserPrefs().getString(KEY_CURRENT_USER, null);
        // A missing key means no one is logged in; otherwise the JSON is parsed into a ModelUser
        // with Gson.
        return json == null ? null : new Gson().fromJson(json, ModelUser.class);
    }

    /**
     * 退出登录：清除保存的用户和令牌
     */
    public static void clearCurrentUser() {
        // commit writes synchronously, so the user is gone from storage before the tokens are
        // cleared.
        getUserPrefs().edit().remove(KEY_CURRENT_USER).commit();
        ApiCallbacks.oauthToken = null;
        ApiCallbacks.oauthTokenSecret = null;
    }

    private static SharedPreferences getUserPrefs() {
        return instance.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
    }

    /**
     * 缓存目录
     */
    public static String getCachePath() {
        File dir = instance.getExternalCacheDir();
        // The external cache directory is null when shared storage is not available, so internal
        // cache is used instead.
        if (dir == null) {
            dir = instance.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 视频缓存代理，全局共用一个
     */
    public static HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            // The proxy is built from the application context, so it is not tied to any activity.
            proxy = new HttpProxyCacheServer(instance);
        }
        return proxy;
    }
}
