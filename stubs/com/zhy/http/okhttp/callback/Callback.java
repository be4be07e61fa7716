package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' Callback: parseNetworkResponse(..) parses the response off the main
 * thread, onError(Call, Exception, int) reports an error and onResponse(T, int) the parsed result
 * on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Lacks the real class's onBefore, onAfter and inProgress hooks.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
