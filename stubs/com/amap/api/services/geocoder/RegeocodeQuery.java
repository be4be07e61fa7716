package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for AMap's RegeocodeQuery (a point, a radius in metres and the coordinate type).
 */
public class RegeocodeQuery {
    private final LatLonPoint point;

    /**
     * The radius and coordinate type are dropped, whereas AMap sends both with the query.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
