package com.zhy.http.okhttp;

import com.zhy.http.okhttp.a.a;
import com.zhy.http.okhttp.a.c;

import okhttp3.OkHttpClient;

/**
 * Stand-in for okhttputils' OkHttpUtils under the shrunk names the code calls:
 * d() starts a GET, e() a form or multipart POST. Requests go through okhttp3.
 */
public class a_2 {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static a d() {
        return new a();
    }

    public static c e() {
        return new c();
    }
}
