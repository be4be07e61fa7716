package com.amap.api.maps2d.model;

/**
 * Stand-in for AMap's Marker under the shrunk names the code calls: a() removes it, b() destroys
 * it (removes it too), c() is its title and d() shows its info window (hiding the others').
 */
public class b {
    public final LatLng position;
    public final String title;
    public boolean removed;
    public boolean infoWindowShown;
    private final com.amap.api.maps2d.a map;

    public b(com.amap.api.maps2d.a map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title == null ? "" : options.title;
    }

    public void a() {
        removed = true;
        map.d();
    }

    public void b() {
        a();
    }

    public String c() {
        return title;
    }

    public void d() {
        for (b marker : map.b()) {
            marker.infoWindowShown = marker == this;
        }
        map.d();
    }
}
