package com.quareto.sociax;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;

import server.StandInServer;

/**
 * The app as the tests and the start run it: the server stand-in is up on the site_url port with
 * its seed, and the seed's user is stored where the sign-in keeps it.
 */
public class SignedInQuareto extends Quareto {
    /**
     * Static so tests can reach it as SignedInQuareto.server; it is assigned again in every
     * onCreate.
     */
    public static StandInServer server;

    @Override
    public void onCreate() {
        try {
            // Glide's one instance would outlive this test's app, and with it loads that an earlier
            // test left unfinished: each test starts a new one.
            java.lang.reflect.Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
            // getPort() returns -1 when the URL names no explicit port, so the first site_url
            // entry is expected to carry one.
            server = StandInServer.shared(Uri.parse(getResources().getStringArray(R.array.site_url)[0]).getPort());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The store is reset before signedInUser is read, so the stored user comes from the fresh
        // data rather than from one an earlier test edited.
        server.reset();
        // commit() writes synchronously, unlike apply(), so the user is on disk before
        // super.onCreate runs.
        getSharedPreferences(PREFS_USER, MODE_PRIVATE).edit()
                .putString(KEY_CURRENT_USER, server.signedInUser().toString()).commit();
        super.onCreate();
    }
}
