/*
 * Holds shared static OAuth token fields and builds the API base URL from resources. It also
 * defines two callback interfaces: ApiCallback, which passes an object on success and on error,
 * and ResultCallback, which passes a failure message string.
 */
package com.quareto.sociax.thinksnsbase.net;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;

/**
 * 接口地址、令牌和回调
 */
public class ApiCallbacks {
    public static String oauthToken;
    public static String oauthTokenSecret;

    /**
     * 站点根地址（site_url 的第一项）下的 api/
     */
    public static String getApiUrl() {
        // Resources are read on every call, so the URL is not stored here.
        return Quareto.getContext().getResources().getStringArray(R.array.site_url)[0] + "api/";
    }

    public interface ApiCallback {
        void onSuccess(Object object);

        void onError(Object object);
    }

    public interface ResultCallback {
        void onSuccess(Object object);

        void onFailure(String msg);
    }
}
