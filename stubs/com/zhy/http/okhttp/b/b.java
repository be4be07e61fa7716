package com.zhy.http.okhttp.b;

import okhttp3.Response;

/**
 * Stand-in for okhttputils' StringCallback: the body as text.
 */
public abstract class b extends a<String> {

    @Override
    public String b(Response response, int id) throws Exception {
        return response.body().string();
    }
}
