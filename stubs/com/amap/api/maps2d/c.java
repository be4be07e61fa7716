package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

/**
 * Stand-in for AMap's CameraUpdateFactory: a(latLng) is changeLatLng.
 */
public class c {
    public static CameraUpdate a(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
