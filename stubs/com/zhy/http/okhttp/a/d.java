package com.zhy.http.okhttp.a;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.a_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' RequestCall: b(callback) sends the request and reports on the main
 * thread; a response other than 2xx, or a failed parse, is an error.
 */
public class d {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;

    d(Request request) {
        this.request = request;
    }

    public void b(final com.zhy.http.okhttp.b.a callback) {
        a_2.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                error(callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code: " + response.code());
                    }
                    final Object result = callback.b(response, 0);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(result, 0);
                        }
                    });
                } catch (Exception e) {
                    error(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void error(final com.zhy.http.okhttp.b.a callback, final Call call, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.a(call, e, 0);
            }
        });
    }
}
