package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * Stand-in for okhttputils' OkHttpRequestBuilder: url(..), params(..), addHeader(name, value), build().
 */
public abstract class OkHttpRequestBuilder {
    protected String url;
    protected Map<String, String> params = new LinkedHashMap<>();
    protected Headers.Builder headers = new Headers.Builder();

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder params(Map params) {
        this.params.putAll(params);
        return this;
    }

    public OkHttpRequestBuilder addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    /**
     * Lacks the real builder's id(..), so callbacks here always receive id 0.
     */
    public abstract RequestCall build();
}
