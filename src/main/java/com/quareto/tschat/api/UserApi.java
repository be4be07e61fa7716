/*
 * Calls the chat user endpoints through one static AsyncHttpClient. getFriendList builds
 * User/user_friends parameters, sends a GET to the API base URL, and maps the JSON answer onto the
 * callback methods.
 */
package com.quareto.tschat.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quareto.sociax.api.ConfigApi;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.tschat.bean.ModelUser;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 聊天用户相关接口
 */
public class UserApi {
    /**
     * Shared by all calls, so its settings apply to every request made here.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * 用户的好友列表，每页 20 个；成功时回调解析好的 List&lt;ModelUser&gt;，
     * 服务器返回失败时回调 onError(msg)，网络失败时回调 onFailure
     *
     * @param page 页码，从 0 开始
     */
    public static void getFriendList(int uid, int page, final HttpCallback callback) {
        Map params = ConfigApi.buildParams("User", "user_friends");
        params.put("uid", String.valueOf(uid));
        params.put("page", String.valueOf(page));
        // The page size is fixed at 20.
        params.put("count", "20");
        client.get(ApiCallbacks.getApiUrl(), new RequestParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject result = new JSONObject(new String(responseBody, "UTF-8"));
                    // Only status 1 counts as success; any other value, or a missing status read
                    // as 0, passes the server's msg to onError.
                    if (result.optInt("status") != 1) {
                        callback.onError(result.optString("msg"));
                        return;
                    }
                    // Gson parses the data array into ModelUser objects, matching JSON keys to
                    // field names.
                    List<ModelUser> users = new Gson().fromJson(result.getJSONArray("data").toString(),
                            new TypeToken<List<ModelUser>>() {
                            }.getType());
                    callback.onSuccess(users);
                } catch (Exception e) {
                    // Bad UTF-8, bad JSON or a missing data array all end in onError with the
                    // exception message, leaving onFailure for the HTTP layer.
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }
}
