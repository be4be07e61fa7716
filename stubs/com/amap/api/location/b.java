package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationListener: a(location) is onLocationChanged.
 */
public interface b {
    void a(AMapLocation location);
}
