/*
 * Starts an activity by class from a given activity through an explicit Intent, copying extras
 * only when a non-null Bundle is given.
 */
package com.quareto.sociax.thinksnsbase.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityStack {

    public static void startActivity(Activity from, Class<?> to) {
        startActivity(from, to, null);
    }

    public static void startActivity(Activity from, Class<?> to, Bundle extras) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }
}
