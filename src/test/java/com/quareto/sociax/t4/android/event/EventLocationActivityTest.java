/*
 * Exercises the event location picker on a map. A seeded GPS fix places a marker titled with its
 * coordinates, a tap moves it, and an address typed in the marker's popup retitles it. Saving then
 * returns the place to the caller. The helpers share the activity and map fields, so open must run
 * first. placed polls until exactly one marker with the expected title is on screen. With no
 * location at all, saving only toasts and leaves the screen open.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps2d.MapView;
import com.caa.vocaa.R;
import com.quareto.sociax.Net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventLocationActivityTest {
    private EventLocationActivity activity;
    private MapView map;

    /**
     * With located true, a last known GPS fix is seeded before setup so the activity can place the
     * user; with false the location manager has no fix.
     */
    private void open(boolean located) {
        if (located) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(31.2304);
            here.setLongitude(121.4737);
            here.setTime(System.currentTimeMillis());
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        activity = Robolectric.buildActivity(EventLocationActivity.class).setup().get();
        map = (MapView) activity.findViewById(R.id.location_map);
    }

    /** Waits for the marker of the place found, with that title. */
    private void placed(String title) {
        Net.until(() -> map.getMap().getMapScreenMarkers().size() == 1 && map.getMap().getMapScreenMarkers().get(0).getTitle().equals(title));
    }

    /**
     * Sends a down and, 50 ms later, an up at the same point, which the map takes as a tap.
     */
    private void tap(float x, float y) {
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types an address in the popup that the marker's info window, just above it, opens. */
    private void type(String address) {
        // Taps 30 dp above the map's centre, scaled by screen density, where the info window of
        // the centred marker sits.
        tap(map.getWidth() / 2, map.getHeight() / 2 - 30 * map.getResources().getDisplayMetrics().density);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.event_et_et)).setText(address);
        popup.findViewById(R.id.event_et_confirm_tv).performClick();
    }

    private ShadowActivity save() {
        activity.findViewById(R.id.save_tv).performClick();
        return shadowOf(activity);
    }

    @Test
    public void placesTheUserThenTheTappedPointThenTheTypedAddress() {
        open(true);
        placed("31.23040,121.47370");
        // Tapping 100 px right of centre moves the marker east to the longitude the test expects:
        // 121.47370 becomes 121.48370, and titles keep five decimals.
        tap(map.getWidth() / 2 + 100, map.getHeight() / 2);
        placed("31.23040,121.48370");

        type("上海市徐汇区植物园");
        placed("上海市徐汇区植物园");
        ShadowActivity result = save();
        assertEquals(1201, result.getResultCode());
        Intent place = result.getResultIntent();
        assertEquals("上海市", place.getStringExtra("city"));
        assertEquals("上海市徐汇区植物园", place.getStringExtra("place"));
        // The saved values drop the title's trailing zero, so 121.48370 is returned as 121.4837.
        assertEquals("121.4837", place.getStringExtra("longtitude"));
        assertEquals("31.2304", place.getStringExtra("latitude"));
    }

    @Test
    public void anAddressWithoutACityNameIsSearchedAndAFailedSearchKeepsThePlace() {
        open(true);
        placed("31.23040,121.47370");
        tap(map.getWidth() / 2 - 100, map.getHeight() / 2);
        placed("31.23040,121.46370");
        // The marker takes the typed text as its title at once, even for an address that has no
        // city name and must be searched.
        type("广东省市");
        placed("广东省市");
        type("市");
        placed("市");
        // what the geocoder answers without a network
        activity.onGeocodeSearched(null, 1802);
        activity.onRegeocodeSearched(null, 1802);
        // After both searches fail, the marker keeps the typed title and saving still succeeds
        // with the same result code.
        placed("市");
        assertEquals(1201, save().getResultCode());
    }

    @Test
    public void withoutAPlaceSavingAsksForOne() {
        open(false);
        // Lets pending location work finish, so that save runs with no place chosen at all.
        Net.settle();
        save();
        assertEquals("定位不够精确", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
