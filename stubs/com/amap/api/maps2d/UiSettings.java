package com.amap.api.maps2d;

/**
 * Stand-in for AMap's UiSettings: a(enabled) is setMyLocationButtonEnabled; the stand-in map has
 * no buttons.
 */
public class UiSettings {
    public void a(boolean enabled) {
    }
}
