package com.amap.api.maps2d;

import android.location.Location;

/**
 * Stand-in for AMap's LocationSource: a(listener) is activate, b() deactivate; the listener
 * (OnLocationChangedListener) gets the locations through a(location).
 */
public interface d {
    void a(a listener);

    void b();

    interface a {
        void a(Location location);
    }
}
