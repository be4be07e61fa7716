/*
 * Groups request builders for several server modules. Each method starts from
 * ConfigApi.buildParams(module, action), adds its own parameters and sends them to
 * ApiCallbacks.getApiUrl(). Three transports are used: the shared get helper on OkHttpUtils for
 * asynchronous callbacks, a static AsyncHttpClient for follow actions with JSON handlers, and
 * blocking GetRequest/PostRequest objects that must run off the main thread. Asynchronous methods
 * return at once and report later; synchronous ones return the raw reply or throw ApiException.
 */
package com.quareto.sociax.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quareto.sociax.net.GetRequest;
import com.quareto.sociax.net.PostRequest;
import com.quareto.sociax.net.Request;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口公共参数
 */
public class Api {

    /**
     * 服务器返回的 status 与 ordinal 比较，SUCCESS 必须是 1
     */
    public enum Status {
        /**
         * Adding a constant before SUCCESS would shift its ordinal and break that comparison.
         */
        ERROR, SUCCESS
    }

    /**
     * GET 请求：原文交给 onSuccess，请求失败的异常交给 onError
     */
    static void get(Map params, final ApiCallbacks.ApiCallback callback) {
        // Package-private so EventApi can reuse it. No status field is checked here, so a reply
        // carrying status 0 still reaches onSuccess as an unparsed String.
        OkHttpUtils.get().url(ApiCallbacks.getApiUrl()).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }
        });
    }

    public static String getApiType() {
        return "android";
    }

    public static String getApiVersion() {
        return "4.0";
    }

    /**
     * 同步请求，须在工作线程调用
     */
    public static class SystemApi {

        /**
         * 位置和类型对应的系统信息，如 {"banner":[..]}，返回原文
         */
        public String getSystemInfo(double latitude, double longitude, String type, String url) throws ApiException {
            // Unlike the other requests, this one uses the url the caller passes, not
            // ApiCallbacks.getApiUrl, and adds no module or action parameters. The cast assumes
            // run returns a String.
            return (String) new GetRequest(url).addParam("latitude", latitude).addParam("longitude", longitude)
                    .addParam("type", type).run();
        }
    }

    /**
     * 找人：推荐的用户、同城的用户、附近的用户（均为用户数组）和一个用户的资料。
     * onSuccess 收到服务器返回的原文，onError 收到异常
     */
    public static class UserListApi {
        /**
         * 同城、附近的用户每页条数
         */
        public static final int PAGE_COUNT = 8;

        /**
         * 推荐的用户，从新到旧，从 callback 给出的 max_id 之后接着加载
         */
        public void getUserList(com.quareto.sociax.thinksnsbase.base.BaseListLoader.ListCallback callback, int count) {
            // The same loader callback both supplies the max_id cursor and receives the reply.
            // Passing it to get compiles only because ListCallback is an ApiCallback.
            java.util.Map params = ConfigApi.buildParams("User", "getUserList");
            params.put("max_id", String.valueOf(callback.getMaxId()));
            params.put("count", String.valueOf(count));
            get(params, callback);
        }

        /**
         * 某城市的用户，关注状态以 uid 来看
         *
         * @param maxId 已加载的最后一个用户的 uid，第一页为 0
         */
        public void getCityUsers(int cityId, int uid, int maxId, com.quareto.sociax.thinksnsbase.net.ApiCallbacks.ApiCallback callback) {
            // City users page by a uid cursor, while nearby users page by page number. Both fix
            // count at PAGE_COUNT.
            java.util.Map params = ConfigApi.buildParams("User", "getCityUsers");
            params.put("city_id", String.valueOf(cityId));
            params.put("uid", String.valueOf(uid));
            params.put("max_id", String.valueOf(maxId));
            params.put("count", String.valueOf(PAGE_COUNT));
            get(params, callback);
        }

        /**
         * 离这个位置由近到远的用户，page 从 1 开始
         */
        public void getNearbyUsers(double latitude, double longitude, int page, com.quareto.sociax.thinksnsbase.net.ApiCallbacks.ApiCallback callback) {
            java.util.Map params = ConfigApi.buildParams("User", "getNearbyUsers");
            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            params.put("page", String.valueOf(page));
            // For example, the third nearby page sends page=3 and count=8.
            params.put("count", String.valueOf(PAGE_COUNT));
            get(params, callback);
        }

        /**
         * 用户资料；用户不存在时为 {"status":0,"msg":..}
         */
        public void getUserInfo(int uid, com.quareto.sociax.thinksnsbase.net.ApiCallbacks.ApiCallback callback) {
            java.util.Map params = ConfigApi.buildParams("User", "show");
            params.put("uid", String.valueOf(uid));
            get(params, callback);
        }
    }

    /**
     * 圈子、帖子和话题。关注和点赞以 {"status":..,"msg":..} 回答
     */
    public static class WeibaFollowApi {
        /**
         * Static, so one client serves every instance and every follow request.
         */
        private static final AsyncHttpClient client = new AsyncHttpClient();

        /**
         * @param follow 要变成的状态：true 关注，false 取消关注
         */
        public void changeFollowState(int weibaId, boolean follow, JsonHttpResponseHandler handler) {
            // Sent as a form-encoded POST through RequestParams. The handler receives
            // AsyncHttpClient's JSON callbacks.
            Map params = ConfigApi.buildParams("Weiba", "follow");
            params.put("weiba_id", String.valueOf(weibaId));
            // Sends the target state, not the current one.
            params.put("follow", follow ? "1" : "0");
            client.post(ApiCallbacks.getApiUrl(), new RequestParams(params), handler);
        }

        /**
         * @param follow 当前状态：已关注时取消关注，否则关注
         */
        public void followWeiba(int weibaId, boolean follow, JsonHttpResponseHandler handler) {
            // Inverts the current state: followWeiba(id, true, h) sends follow=0, which unfollows.
            changeFollowState(weibaId, !follow, handler);
        }

        /**
         * 名称含 key 的话题，onSuccess 收到 [{"topic_id":..,"topic_name":..}] 原文
         */
        public void searchTopic(String key, ApiCallbacks.ApiCallback callback) throws ApiException {
            Map params = ConfigApi.buildParams("Weiba", "search_topic");
            params.put("key", key);
            get(params, callback);
        }

        /**
         * 同步请求，须在工作线程调用
         *
         * @param flag "1" 已赞过（取消赞），"0" 点赞
         */
        public Object diggPost(int postId, int weibaId, int postUid, String flag) throws ApiException {
            Map params = ConfigApi.buildParams("Weiba", "digg_post");
            params.put("post_id", String.valueOf(postId));
            params.put("weiba_id", String.valueOf(weibaId));
            params.put("post_uid", String.valueOf(postUid));
            params.put("flag", flag);
            // Blocks until the reply arrives and returns whatever request.run gives, unparsed.
            return run(new PostRequest(), params);
        }

        /**
         * 同步请求，须在工作线程调用；返回帖子的 JSON 原文，帖子不存在时抛出 ApiException
         */
        public Object getPostDetail(int postId) throws ApiException {
            Map params = ConfigApi.buildParams("Weiba", "post_detail");
            params.put("post_id", String.valueOf(postId));
            try {
                // The cast assumes a String reply. Text that is not a JSON object raises
                // JSONException, which the catch below turns into ApiException.
                JSONObject answer = new JSONObject((String) run(new GetRequest(), params));
                // optInt gives 0 when status is missing, so a reply without status counts as a
                // failure.
                if (answer.optInt("status") != 1) {
                    throw new ApiException(answer.optString("msg"));
                }
                // Only the data object is returned, serialised back to text. A missing data key
                // also ends in ApiException.
                return answer.getJSONObject("data").toString();
            } catch (JSONException e) {
                throw new ApiException(e.getMessage());
            }
        }

        /**
         * Copies every entry into the request in map iteration order, then runs it synchronously.
         * The Map<String, String> view relies on every value put into params being a String.
         */
        private static Object run(Request request, Map<String, String> params) throws ApiException {
            for (Map.Entry<String, String> param : params.entrySet()) {
                request.addParam(param.getKey(), param.getValue());
            }
            return request.run();
        }
    }
}
