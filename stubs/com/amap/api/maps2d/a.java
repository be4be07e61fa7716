package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMap (the map of a MapView) under the shrunk names the code calls:
 * a(LocationSource) and a(true) show the user's location from that source and move there;
 * a(MarkerOptions) adds a marker, b() lists them, d() redraws; b(CameraUpdate) moves the map;
 * a() is the UI settings; a(d) / a(e) / a(f) set the map-tap, map-loaded and info-window-tap
 * listeners.
 */
public class a {
    /**
     * OnMapClickListener: a(latLng) with the tapped point.
     */
    public interface d {
        void a(LatLng latLng);
    }

    /**
     * OnMapLoadedListener.
     */
    public interface e {
        void j_();
    }

    /**
     * OnInfoWindowClickListener: a(marker) when its info window is tapped.
     */
    public interface f {
        void a(b marker);
    }

    final MapView view;
    final List<b> markers = new ArrayList<>();
    LatLng center = new LatLng(0, 0);
    Location myLocation;
    d clickListener;
    e loadedListener;
    f infoWindowListener;
    private com.amap.api.maps2d.d locationSource;
    private final UiSettings uiSettings = new UiSettings();

    a(MapView view) {
        this.view = view;
    }

    public void a(com.amap.api.maps2d.d source) {
        locationSource = source;
    }

    /**
     * setMyLocationEnabled
     */
    public void a(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (!enabled) {
            locationSource.b();
            return;
        }
        locationSource.a(new com.amap.api.maps2d.d.a() {
            @Override
            public void a(Location location) {
                myLocation = location;
                center = new LatLng(location.getLatitude(), location.getLongitude());
                view.invalidate();
            }
        });
    }

    public void a(MyLocationStyle style) {
    }

    public UiSettings a() {
        return uiSettings;
    }

    public void a(d listener) {
        clickListener = listener;
    }

    public void a(e listener) {
        loadedListener = listener;
    }

    public void a(f listener) {
        infoWindowListener = listener;
    }

    public b a(MarkerOptions options) {
        b marker = new b(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public List<b> b() {
        List<b> shown = new ArrayList<>();
        for (b marker : markers) {
            if (!marker.removed) {
                shown.add(marker);
            }
        }
        return shown;
    }

    public void d() {
        markers.retainAll(b());
        view.invalidate();
    }

    public void b(CameraUpdate update) {
        center = update.target;
        view.invalidate();
    }
}
