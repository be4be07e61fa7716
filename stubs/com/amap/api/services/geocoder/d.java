package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for AMap's RegeocodeQuery (a point, a radius in metres and the coordinate type): a()
 * the point.
 */
public class d {
    private final LatLonPoint point;

    public d(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint a() {
        return point;
    }
}
