package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation under the shrunk names the code calls: a Location with
 * b() the error code (0 when located), c() the error text and e() the address, which the stand-in
 * doesn't look up (empty).
 */
public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location location) {
        super(location);
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int b() {
        return errorCode;
    }

    public String c() {
        return errorInfo;
    }

    public String e() {
        return "";
    }
}
