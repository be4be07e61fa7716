/*
 * Tests that ShareSDKManager.init saves the signed-in uid as the push alias in the jpush
 * preferences, that clearAliasAndTags replaces it with an empty string, and that with nobody
 * signed in no alias is saved.
 */
package com.quareto.sociax.t4.sharesdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quareto.sociax.t4.android.Quareto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareSDKManagerTest {

    private static String alias() {
        // The null default tells a never-set alias apart from the empty string left after
        // clearing.
        return Quareto.getContext().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    @Test
    public void pushAliasIsTheSignedInUidUntilCleared() {
        ShareSDKManager.init();
        assertEquals("1", alias());
        ShareSDKManager.clearAliasAndTags();
        assertEquals("", alias());
    }

    @Test
    public void nobodySignedInSetsNoAlias() {
        Quareto.clearCurrentUser();
        ShareSDKManager.init();
        assertEquals(null, alias());
    }
}
