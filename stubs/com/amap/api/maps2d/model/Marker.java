package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

/**
 * Stand-in for AMap's Marker: remove() removes it, destroy() removes it too, getTitle() is its
 * title and showInfoWindow() shows its info window (hiding the others').
 */
public class Marker {
    public final LatLng position;
    public final String title;
    public boolean removed;
    public boolean infoWindowShown;
    private final AMap map;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title == null ? "" : options.title;
    }

    public void remove() {
        removed = true;
        map.invalidate();
    }

    public void destroy() {
        remove();
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        for (Marker marker : map.getMapScreenMarkers()) {
            marker.infoWindowShown = marker == this;
        }
        map.invalidate();
    }
}
