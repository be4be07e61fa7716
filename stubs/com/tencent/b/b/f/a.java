package com.tencent.b.b.f;

import android.text.TextUtils;

/**
 * Stand-in for the WeChat Open SDK's PayReq under its shrunk names: c appId, d partnerId,
 * e prepayId, f nonceStr, g timeStamp, h packageValue, i sign.
 */
public class a {
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;

    /**
     * A request lacking any field is not sent.
     */
    public boolean checkArgs() {
        for (String field : new String[]{c, d, e, f, g, h, i}) {
            if (TextUtils.isEmpty(field)) {
                return false;
            }
        }
        return true;
    }
}
