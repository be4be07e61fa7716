package com.quareto.sociax.api;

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
}
