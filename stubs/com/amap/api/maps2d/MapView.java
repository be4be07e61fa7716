package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * Stand-in for AMap's 2D MapView (a map renderer and its tile server can't be had): a plain view
 * centred on the map's point, 0.0001° a pixel. It draws the user's location as a blue dot, the
 * markers as red dots and the shown info window as a white box with the marker's title. A tap on
 * that box reports the marker to the info-window listener; any other tap reports its point to the
 * map-tap listener. onCreate and onDestroy: the stand-in keeps nothing to restore or free.
 */
public class MapView extends View {
    private static final double DEGREES_PER_PIXEL = 0.0001;
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF infoWindow = new RectF();
    private boolean loaded;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return map;
    }

    private float x(LatLng point) {
        // Pixels here are a linear 0.0001 degree each at a fixed scale, whereas AMap projects with
        // Web Mercator at the map's current zoom level.
        return (float) (getWidth() / 2 + (point.longitude - map.center.longitude) / DEGREES_PER_PIXEL);
    }

    private float y(LatLng point) {
        return (float) (getHeight() / 2 - (point.latitude - map.center.latitude) / DEGREES_PER_PIXEL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The loaded callback fires once, after the first layout, rather than when AMap has
        // finished loading the map.
        if (!loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (map.loadedListener != null) {
                        map.loadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    /**
     * The marker whose info window shows, its box in infoWindow; null when none shows.
     */
    private Marker infoWindowMarker() {
        float density = getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.infoWindowShown) {
                float mx = x(marker.position);
                float my = y(marker.position);
                float width = Math.max(paint.measureText(marker.title), 48 * density) + 16 * density;
                infoWindow.set(mx - width / 2, my - 52 * density, mx + width / 2, my - 12 * density);
                return marker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
        if (map.myLocation != null) {
            paint.setColor(Color.BLUE);
            LatLng me = new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude());
            canvas.drawCircle(x(me), y(me), 6 * density, paint);
        }
        paint.setColor(Color.RED);
        for (Marker marker : map.getMapScreenMarkers()) {
            canvas.drawCircle(x(marker.position), y(marker.position), 8 * density, paint);
        }
        Marker marker = infoWindowMarker();
        if (marker != null) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(infoWindow, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(marker.title, infoWindow.left + 8 * density, infoWindow.centerY() + 5 * density, paint);
        }
    }

    /**
     * Every touch is consumed and only ACTION_UP acts, so dragging or pinching never pans or zooms
     * this view, unlike AMap's map, which moves with gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Marker marker = infoWindowMarker();
            if (marker != null && infoWindow.contains(event.getX(), event.getY())) {
                if (map.infoWindowListener != null) {
                    map.infoWindowListener.onInfoWindowClick(marker);
                }
            } else if (map.clickListener != null) {
                map.clickListener.onMapClick(new LatLng(map.center.latitude - (event.getY() - getHeight() / 2) * DEGREES_PER_PIXEL,
                        map.center.longitude + (event.getX() - getWidth() / 2) * DEGREES_PER_PIXEL));
            }
        }
        return true;
    }
}
