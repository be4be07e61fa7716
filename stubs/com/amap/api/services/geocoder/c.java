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
 * Stand-in for AMap's GeocodeSearch under the shrunk names the code calls (AMap's geocoding
 * server can't be had). It answers from the coordinates it is given and the names it was told:
 * a(GeocodeQuery) places the named place at the point last looked up (or 0,0) and remembers it
 * there; a(RegeocodeQuery) answers a remembered place by its city and name, any other point by
 * its coordinates as the name. Answers come on the main thread with code 1000 to the listener
 * set by a(listener).
 */
public class c {
    private static final Map<String, String[]> PLACES = new HashMap<>();
    private static LatLonPoint lastPoint = new LatLonPoint(0, 0);
    private final Handler main = new Handler(Looper.getMainLooper());
    private a listener;

    /**
     * OnGeocodeSearchListener: a(RegeocodeResult, code) and a(GeocodeResult, code).
     */
    public interface a {
        void a(e result, int rcode);

        void a(b result, int rcode);
    }

    public c(Context context) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void a(final com.amap.api.services.geocoder.a query) {
        final LatLonPoint point = lastPoint;
        String city = query.b() == null ? "" : query.b();
        PLACES.put(key(point), new String[]{city, query.a()});
        final b result = new b(query, Collections.singletonList(new GeocodeAddress(query.a(), city, point)));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(result, 1000);
            }
        });
    }

    public void a(final d query) {
        lastPoint = query.a();
        String[] place = PLACES.get(key(lastPoint));
        final RegeocodeAddress address = place != null ? new RegeocodeAddress(place[0], place[1])
                : new RegeocodeAddress("", key(lastPoint));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new e(query, address), 1000);
            }
        });
    }

    private static String key(LatLonPoint point) {
        return String.format(Locale.US, "%.5f,%.5f", point.b(), point.a());
    }
}
