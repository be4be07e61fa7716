package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation: a Location with getErrorCode() (0 when located) and
 * getErrorInfo(). e() keeps its shrunk name (which text getter it is isn't known): the address
 * text, which the stand-in doesn't look up (empty).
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

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String e() {
        return "";
    }
}
