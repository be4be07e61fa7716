package com.quareto.sociax.api;

import com.quareto.sociax.net.GetRequest;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

/**
 * 接口公共参数
 */
public class Api {

    /**
     * 服务器返回的 status 与 ordinal 比较，SUCCESS 必须是 1
     */
    public enum Status {
        ERROR, SUCCESS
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

        private static void get(java.util.Map params, final com.quareto.sociax.thinksnsbase.net.ApiCallbacks.ApiCallback callback) {
            com.zhy.http.okhttp.a_2.d().a(com.quareto.sociax.thinksnsbase.net.ApiCallbacks.getApiUrl()).a(params).a().b(new com.zhy.http.okhttp.b.b() {
                @Override
                public void a(okhttp3.Call request, Exception e, int id) {
                    callback.onError(e);
                }

                @Override
                public void a(String response, int id) {
                    callback.onSuccess(response);
                }
            });
        }
    }
}
