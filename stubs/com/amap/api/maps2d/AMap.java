package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMap (the map of a MapView): setLocationSource and
 * setMyLocationEnabled(true) show the user's location from that source and move there;
 * addMarker adds a marker, getMapScreenMarkers lists them, invalidate redraws; animateCamera moves
 * the map at once; getUiSettings is the UI settings; the three listeners are told of map taps, the
 * map being loaded and info-window taps.
 */
public class AMap {
    /**
     * onMapClick with the tapped point.
     */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /**
     * onInfoWindowClick(marker) when its info window is tapped.
     */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    LatLng center = new LatLng(0, 0);
    Location myLocation;
    OnMapClickListener clickListener;
    OnMapLoadedListener loadedListener;
    OnInfoWindowClickListener infoWindowListener;
    private LocationSource locationSource;
    private final UiSettings uiSettings = new UiSettings();

    AMap(MapView view) {
        this.view = view;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (!enabled) {
            locationSource.deactivate();
            return;
        }
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                myLocation = location;
                center = new LatLng(location.getLatitude(), location.getLongitude());
                view.invalidate();
            }
        });
    }

    /**
     * The style is ignored here, while AMap draws the location marker with it.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * Every marker not removed is listed, wherever it lies; AMap lists only markers inside the
     * visible screen area.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) {
            if (!marker.removed) {
                shown.add(marker);
            }
        }
        return shown;
    }

    public void invalidate() {
        markers.retainAll(getMapScreenMarkers());
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        center = update.target;
        view.invalidate();
    }
}
