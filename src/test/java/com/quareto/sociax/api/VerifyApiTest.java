/*
 * One flow test: withdrawing the signed-in user's verification through deleteVerify empties the
 * store's user_verify array, and getVerifiedInfo afterwards fails with the not-yet-submitted
 * message.
 */
package com.quareto.sociax.api;

import static org.junit.Assert.assertEquals;

import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class VerifyApiTest {

    @Test
    public void withdrawingRemovesTheApplication() {
        // Slot 0 holds the answer to the withdrawal and slot 1 the answer to the follow-up query;
        // an array lets the anonymous callbacks write to them.
        final String[] answer = new String[2];
        VerifyApi.getInstance().deleteVerify(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An error also fills the slot, so the wait ends at once and the assertion below
                // fails showing the exception, instead of timing out.
                answer[0] = e.toString();
            }

            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }
        });
        Net.until(() -> answer[0] != null);
        // The raw response string is parsed by ModelBackMessage to reach its msg field.
        assertEquals("已撤销认证", new ModelBackMessage(answer[0]).getMsg());
        assertEquals(0, SignedInQuareto.server.store().getAsJsonArray("user_verify").size());

        VerifyApi.getInstance().getVerifiedInfo(new ApiCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // A success is recorded as a marker string, so the wait still ends and the
                // equality check below fails.
                answer[1] = "still there";
            }

            @Override
            public void onFailure(String msg) {
                answer[1] = msg;
            }
        });
        Net.until(() -> answer[1] != null);
        assertEquals("您还没有提交认证", answer[1]);
    }
}
