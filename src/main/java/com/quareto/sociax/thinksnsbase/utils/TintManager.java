/*
 * Applies a colour-resource tint or a tint blend mode to drawables through the support library's
 * DrawableCompat. Colours are resolved against the application context from BaseApplication, and
 * null arrays, drawables and modes are skipped.
 */
package com.quareto.sociax.thinksnsbase.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.quareto.sociax.thinksnsbase.base.BaseApplication;

public class TintManager {
    public static void setTint(int colorRes, Drawable... drawables) {
        if (drawables == null) {
            return;
        }
        for (Drawable drawable :
                drawables) {
            if (drawable != null) {
                Drawable wrapped = DrawableCompat.wrap(drawable);
                // The colour resource is resolved again for each non-null drawable, so every
                // drawable in one call gets the same colour.
                DrawableCompat.setTint(wrapped, ContextCompat.getColor(BaseApplication.getAppContext(), colorRes));
            }
        }
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        if (drawable == null || mode == null) {
            return;
        }

        // Unlike setTint, this sets the mode on the drawable as passed, without wrapping it first.
        DrawableCompat.setTintMode(drawable, mode);
    }
}
