package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's RegeocodeRoad: its name.
 */
public class RegeocodeRoad {
    private final String name;

    RegeocodeRoad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
