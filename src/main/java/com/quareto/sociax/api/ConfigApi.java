/*
 * Loads server-side configuration over HTTP POST with OkHttpUtils. Each loader builds its form
 * with buildParams, posts it to ApiCallbacks.getApiUrl() and answers through the HttpCallback it
 * was given. Network errors arrive as onFailure(true, message). Server refusals and parse errors
 * arrive as onFailure(false, message). When the callback is null, responses are dropped.
 * loadZBConfig yields a charge description string, load yields an AppVersionModel and
 * loadAppConfig yields an AppConfigModel.
 */
package com.quareto.sociax.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quareto.sociax.modle.AppConfigModel;
import com.quareto.sociax.modle.AppVersionModel;
import com.quareto.sociax.modle.BaseJson;
import com.quareto.sociax.modle.CashConfig;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.sociax.thinksnsbase.net.callback.HttpCallback;
import com.quareto.sociax.thinksnsbase.utils.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器配置
 */
public class ConfigApi implements ApiCallback {
    /**
     * Adds an MD5 digest as the "key" parameter and, on success, passes only the
     * charge_description text of the decoded CashConfig. If hashing throws, the request is still
     * sent, without "key".
     */
    public void loadZBConfig(final HttpCallback callback){
        Map params = buildParams("Application", "getZBConfig");

        try {
            params.put("key", MD5.encryptMD5("YOUR_CONFIG_KEY"));// 验证密钥
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("charge_ratio", "charge_description");
        OkHttpUtils.post().url(ApiCallbacks.getApiUrl()).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int i) {
                if (callback != null)
                    callback.onFailure(true, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    if (callback != null) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic type, so Gson builds BaseJson with a
                        // CashConfig in its data field rather than a bare map.
                        BaseJson<CashConfig> rs = gson.fromJson(obj.toString(),
                                new TypeToken<BaseJson<CashConfig>>() {
                                }.getType());
                        // Success here is status 0, while load and loadAppConfig need status 1. If
                        // the data field is absent, getData() throws, and the catch below reports
                        // it.
                        if(rs.getStatus() != 0)
                            callback.onFailure(false, rs.getMsg());
                        else
                            callback.onSuccess(rs.getData().getCharge_description());
                    }
                } catch (Exception e) {
                    // If the body is not JSON, obj stays null and the parse error is reported.
                    e.printStackTrace();
                    if (callback != null) {
                        // When the body parsed but Gson or getData() failed, obj is non-null, so
                        // the server's msg is reported instead of the exception text.
                        callback.onFailure(false, obj != null ? obj.optString("msg") : e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches the published app versions and keeps only the entry for Android.
     */
    @Override
    public void load(final HttpCallback callback) {
        Map params = buildParams("Public", "getAppVersions");
        OkHttpUtils.post().url(ApiCallbacks.getApiUrl()).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int i) {
                if (callback != null)
                    callback.onFailure(true, e.getMessage());
            }

            // Only status 1 counts as success; a body that is not JSON is logged and reported as a
            // failure.
            @Override
            public void onResponse(String response, int id) {
                if (callback != null) {
                    try {
                        JSONObject object = new JSONObject(String.valueOf(response));
                        if (1 == object.optInt("status")) {
                            // The "android" entry is read as text and decoded again by Gson, so an
                            // absent entry gives an empty string to parse.
                            String jsonStr = object.optJSONObject("data").optString("android");
                            AppVersionModel appVersionModel = new Gson().fromJson(String.valueOf(jsonStr),
                                    AppVersionModel.class);
                            callback.onSuccess(appVersionModel);
                        } else {
                            callback.onFailure(false, object.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(false, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取App基本配置信息
     */
    public void loadAppConfig(final HttpCallback callback) {
        // Unlike load, this decodes the whole data object into an AppConfigModel.
        Map params = buildParams("Application", "getAppConfig");
        OkHttpUtils.post().url(ApiCallbacks.getApiUrl()).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int i) {
                if (callback != null)
                    callback.onFailure(true, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (callback != null) {
                    try {
                        JSONObject obj = new JSONObject(String.valueOf(response));
                        if (1 == obj.optInt("status")) {
                            JSONObject data = obj.optJSONObject("data");
                            // String.valueOf turns the JSONObject back into JSON text for Gson. A
                            // missing data field becomes the text "null".
                            AppConfigModel appConfigModel = new Gson().fromJson(String.valueOf(data),
                                    AppConfigModel.class);
                            callback.onSuccess(appConfigModel);
                        } else {
                            callback.onFailure(false, obj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(false, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Every request starts from these common fields. The token fields are read from ApiCallbacks'
     * static state at call time and are added only when non-empty. For example,
     * buildParams("Public", "getAppVersions") gives mod, act, api_type and api_version, plus
     * oauth_token and oauth_token_secret if set.
     */
    public static Map buildParams(String mod, String act){
        Map map = new HashMap<>();
        map.put("mod", mod);
        map.put("act", act);
        if (!TextUtils.isEmpty(ApiCallbacks.oauthToken)) {
            map.put("oauth_token", ApiCallbacks.oauthToken);
        }
        if (!TextUtils.isEmpty(ApiCallbacks.oauthTokenSecret)) {
            map.put("oauth_token_secret", ApiCallbacks.oauthTokenSecret);
        }
        map.put("api_type", Api.getApiType());
        map.put("api_version", Api.getApiVersion());
        return map;
    }
}
