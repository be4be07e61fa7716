package com.quareto.sociax.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.modle.AppConfigModel;
import com.quareto.sociax.modle.AppVersionModel;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.thinksnsbase.net.callback.HttpCallback;
import com.quareto.sociax.unit.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigApiTest {

    /** Records what the API hands its callback. */
    static class Result implements HttpCallback {
        Object success;
        String failure;
        boolean netError;
        /**
         * Both callbacks set done only after the other fields, and await polls done alone, so the
         * fields are filled in by the time it returns.
         */
        boolean done;

        @Override
        public void onSuccess(Object result) {
            success = result;
            done = true;
        }

        @Override
        public void onFailure(boolean isNetError, String msg) {
            netError = isNetError;
            failure = msg;
            done = true;
        }

        /**
         * Returns this so a test can write result.await().success; if neither callback ever runs,
         * Net.until ends the wait with an AssertionError after 30 s.
         */
        Result await() {
            Net.until(() -> done);
            return this;
        }
    }

    @Test
    public void appConfigIsLoadedSavedAndRead() {
        Result result = new Result();
        new ConfigApi().loadAppConfig(result);
        AppConfigModel config = (AppConfigModel) result.await().success;
        // The config is saved and then read back, so the checks below cover the stored copy and
        // not just the parsed answer.
        AppConfigManager.saveAppConfig(Quareto.getContext(), config);

        AppConfigModel saved = AppConfigManager.getAppConfig(Quareto.getContext());
        // The seed's informationComment limit is "200", the same value RequestTest reads from the
        // raw getAppConfig answer.
        assertEquals(200, AppConfigManager.getWordLimitCount(saved.getWordLimit().informationComment));
        assertTrue(AppConfigManager.getInitiativeRight(Quareto.getContext()));
        assertFalse(AppConfigManager.isVerify());
    }

    @Test
    public void postingNeedsVerificationWhenTheServerSaysSo() {
        // The store is edited before the request, so this load already sees the Android
        // post-authentication flag set to 1.
        SignedInQuareto.server.store().getAsJsonObject("app_config").getAsJsonObject("postContentAuthen")
                .addProperty("postContentAuthenByAndroid", 1);
        Result result = new Result();
        new ConfigApi().loadAppConfig(result);
        AppConfigManager.saveAppConfig(Quareto.getContext(), result.await().success);
        assertFalse(AppConfigManager.getInitiativeRight(Quareto.getContext()));
    }

    @Test
    public void wordLimitRules() {
        // The cases show the rule: empty, non-numeric, zero, and a number beyond the int range
        // (99999999999 > 2147483647) all give 0, while "140" gives 140.
        assertEquals(0, AppConfigManager.getWordLimitCount(""));
        assertEquals(0, AppConfigManager.getWordLimitCount("abc"));
        assertEquals(0, AppConfigManager.getWordLimitCount("0"));
        assertEquals(0, AppConfigManager.getWordLimitCount("99999999999"));
        assertEquals(140, AppConfigManager.getWordLimitCount("140"));
    }

    @Test
    public void versionComesFromTheAndroidEntry() {
        Result result = new Result();
        new ConfigApi().load(result);
        assertEquals("4.1.0", ((AppVersionModel) result.await().success).getVersion());
    }

    @Test
    public void versionFailureCarriesTheServersMessage() {
        // Without the android entry the server answers with a message rather than a network error,
        // so netError stays false and the message reaches onFailure.
        SignedInQuareto.server.store().getAsJsonObject("app_versions").remove("android");
        Result result = new Result();
        new ConfigApi().load(result);
        result.await();
        assertNull(result.success);
        assertFalse(result.netError);
        assertEquals("暂无版本信息", result.failure);
    }

    @Test
    public void chargeDescriptionTreatsStatusZeroAsSuccess() {
        Result result = new Result();
        new ConfigApi().loadZBConfig(result);
        // The description text comes back as the success value, even though, as the test name
        // says, this endpoint reports success with status 0.
        assertEquals("1元可兑换10积分，积分可用于打赏和购买礼物", result.await().success);
    }

    @Test
    public void chargeDescriptionRefusedGivesTheMessage() {
        // A changed config_key in the store makes the server reject the key the app sends, and its
        // message becomes the failure.
        SignedInQuareto.server.store().addProperty("config_key", "another key");
        Result result = new Result();
        new ConfigApi().loadZBConfig(result);
        assertEquals("密钥错误", result.await().failure);
    }
}
