package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's RegeocodeRoad: a() its name.
 */
public class RegeocodeRoad {
    private final String name;

    RegeocodeRoad(String name) {
        this.name = name;
    }

    public String a() {
        return name;
    }
}
