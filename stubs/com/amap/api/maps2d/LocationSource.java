package com.amap.api.maps2d;

import android.location.Location;

/**
 * Stand-in for AMap's LocationSource: activate hands it the listener, which gets the locations
 * through onLocationChanged; deactivate stops it.
 */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
