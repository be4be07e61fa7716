package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for AMap's GeocodeSearch (AMap's geocoding server can't be had). It answers from the
 * coordinates it is given and the names it was told: getFromLocationNameAsyn places the named place
 * at the point last looked up (or 0,0) and remembers it there; getFromLocationAsyn answers a
 * remembered place by its city and name, any other point by its coordinates as the name. Answers
 * come on the main thread with code 1000 to the listener set by setOnGeocodeSearchListener.
 */
public class GeocodeSearch {
    private static final Map<String, String[]> PLACES = new HashMap<>();
    private static LatLonPoint lastPoint = new LatLonPoint(0, 0);
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rcode);

        void onGeocodeSearched(GeocodeResult result, int rcode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final LatLonPoint point = lastPoint;
        String city = query.getCity() == null ? "" : query.getCity();
        PLACES.put(key(point), new String[]{city, query.getLocationName()});
        final GeocodeResult result = new GeocodeResult(query, Collections.singletonList(new GeocodeAddress(query.getLocationName(), city, point)));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onGeocodeSearched(result, 1000);
            }
        });
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        lastPoint = query.getPoint();
        String[] place = PLACES.get(key(lastPoint));
        final RegeocodeAddress address = place != null ? new RegeocodeAddress(place[0], place[1])
                : new RegeocodeAddress("", key(lastPoint));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
            }
        });
    }

    private static String key(LatLonPoint point) {
        return String.format(Locale.US, "%.5f,%.5f", point.getLatitude(), point.getLongitude());
    }
}
