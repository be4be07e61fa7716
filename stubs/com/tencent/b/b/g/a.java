package com.tencent.b.b.g;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.b.b.d.b;

import org.greenrobot.eventbus.EventBus;

/**
 * Plain stand-in for the WeChat Open SDK's IWXAPI under its shrunk names (a payment service that
 * can't be had here): a(String) = registerApp, a(PayReq) = sendReq. A complete pay request to a
 * registered app is sent, and its answer comes back as the app's pay-entry screen hands it on: an
 * EventBus BaseResp on the main thread, always errCode -2 (cancelled, nothing paid).
 */
public class a {
    private String appId;

    a(String appId) {
        this.appId = appId;
    }

    public boolean a(String appId) {
        this.appId = appId;
        return true;
    }

    public boolean a(final com.tencent.b.b.f.a req) {
        if (TextUtils.isEmpty(appId) || !req.checkArgs()) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                b resp = new b();
                resp.a = -2;
                EventBus.getDefault().post(resp);
            }
        });
        return true;
    }
}
