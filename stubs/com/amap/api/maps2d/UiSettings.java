package com.amap.api.maps2d;

/**
 * Stand-in for AMap's UiSettings: a(enabled) is setMyLocationButtonEnabled; the stand-in map has
 * no buttons and keeps the setting.
 */
public class UiSettings {
    private boolean myLocationButtonEnabled;

    public void a(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
