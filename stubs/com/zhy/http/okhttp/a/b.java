package com.zhy.http.okhttp.a;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * Stand-in for okhttputils' request builder: a(url), a(params), a(name, value) header, a() build.
 */
public abstract class b {
    protected String url;
    protected Map<String, String> params = new LinkedHashMap<>();
    protected Headers.Builder headers = new Headers.Builder();

    public b a(String url) {
        this.url = url;
        return this;
    }

    public b a(Map params) {
        this.params.putAll(params);
        return this;
    }

    public b a(String name, String value) {
        headers.add(name, value);
        return this;
    }

    public abstract d a();
}
