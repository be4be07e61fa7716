package com.zhy.http.okhttp.b;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' Callback: b(..) parses the response off the main thread,
 * a(Call, Exception, int) reports an error and a(T, int) the parsed result on the main thread.
 */
public abstract class a<T> {

    public abstract T b(Response response, int id) throws Exception;

    public abstract void a(Call call, Exception e, int id);

    public abstract void a(T response, int id);
}
