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
}
