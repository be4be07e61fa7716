/*
 * Tests for small UI helpers. TintManager.setTint applies a colour resource as the tint of every
 * drawable it is given and passes over null entries and a null array. StatusBarUtils makes the
 * status bar transparent and switches it to dark mode. JumpLinkSpan draws as an underlined link in
 * the theme colour and opens its URL. DebugLog writes its messages under one tag.
 */
package com.quareto.sociax.t4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.thinksnsbase.utils.TintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Keeps the tint it is given. */
    static class TintedDrawable extends Drawable {
        ColorStateList tint;

        @Override
        public void setTintList(ColorStateList tint) {
            this.tint = tint;
        }

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }

    @Test
    public void tintAppliesTheColourResourceAndSkipsNulls() {
        TintedDrawable a = new TintedDrawable();
        TintedDrawable b = new TintedDrawable();
        // The null between the two drawables is passed over while both of them are tinted with
        // themeColor.
        TintManager.setTint(R.color.themeColor, a, null, b);
        assertEquals(Color.parseColor("#01AEBC"), a.tint.getDefaultColor());
        assertEquals(Color.parseColor("#01AEBC"), b.tint.getDefaultColor());
        // A null array must return without throwing. The test has no assertion after this call.
        TintManager.setTint(R.color.themeColor, (Drawable[]) null);
    }

    @Test
    public void statusBarGoesTranslucentAndDark() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusBarUtils.setTranslucentStatus(activity);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        // The return value is pinned to 3. The light-status-bar flag must also be set, which gives
        // the status bar dark icons.
        assertEquals(3, StatusBarUtils.setStatusBarDarkMode(activity));
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void linkSpanOpensItsUrl() {
        JumpLinkSpan span = new JumpLinkSpan("http://example.org/page");
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        assertTrue(paint.isUnderlineText());
        assertEquals(Color.parseColor("#01AEBC"), paint.getColor());

        // The view's context is the application, so the started intent is read from the
        // application's shadow.
        span.onClick(new View(Quareto.getContext()));
        Intent opened = shadowOf((Application) Quareto.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.org/page", opened.getDataString());
    }

    @Test
    public void debugLogWritesUnderItsTag() {
        DebugLog.logError("failed");
        DebugLog.logDebug("step");
        // The log entries come back in the order they were written: the error first, then the
        // debug message.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("dev_log").get(0).type);
        assertEquals("step", ShadowLog.getLogsForTag("dev_log").get(1).msg);
    }
}
