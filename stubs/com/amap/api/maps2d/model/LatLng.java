package com.amap.api.maps2d.model;

/**
 * Stand-in for AMap's LatLng: a is the latitude, b the longitude.
 */
public class LatLng {
    public final double a;
    public final double b;

    public LatLng(double latitude, double longitude) {
        a = latitude;
        b = longitude;
    }
}
