package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.b.b;

import okhttp3.Call;

/**
 * Stand-in for okhttputils' StringCallback under its real name: the shrunk string callback b.b,
 * whose a(..) reports hand on to onError / onResponse.
 */
public abstract class StringCallback extends b {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);

    @Override
    public void a(Call call, Exception e, int id) {
        onError(call, e, id);
    }

    @Override
    public void a(String response, int id) {
        onResponse(response, id);
    }
}
