package com.amap.api.maps2d.model;

/**
 * Stand-in for AMap's MarkerOptions: a(LatLng) sets the position, a(String) the title.
 */
public class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }
}
