package com.tencent.b.b.g;

import android.content.Context;

/**
 * Stand-in for the WeChat Open SDK's WXAPIFactory under its shrunk names: a(..) = createWXAPI.
 */
public class c {

    public static a a(Context context, String appId) {
        return new a(appId);
    }
}
