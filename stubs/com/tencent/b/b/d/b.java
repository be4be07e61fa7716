package com.tencent.b.b.d;

/**
 * Stand-in for the WeChat Open SDK's BaseResp under its shrunk name: a = errCode
 * (0 success, -1 error, -2 cancelled by the user).
 */
public class b {
    public int a;
}
