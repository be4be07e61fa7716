package com.amap.api.maps2d;

/**
 * Stand-in for AMap's UiSettings: the stand-in map has no buttons.
 */
public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
