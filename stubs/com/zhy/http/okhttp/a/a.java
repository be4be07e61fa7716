package com.zhy.http.okhttp.a;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for okhttputils' GET builder: the params become the query.
 */
public class a extends b {

    @Override
    public d a() {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new d(new Request.Builder().url(urlBuilder.build()).headers(headers.build()).get().build());
    }
}
