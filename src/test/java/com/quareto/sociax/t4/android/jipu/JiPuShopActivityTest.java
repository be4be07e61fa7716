/*
 * Tests the store web screen: the page it loads for the signed-in user, the back key walking web
 * history before closing, links kept in the web view or sent to the browser, and payments
 * requested from page script. pay calls the JavaScript interface registered as control directly,
 * then idles the main looper so any work it posted runs. WeChat answers come two ways: through the
 * pay-entry activity, and as PayResp events on the default EventBus, which the store screen
 * listens to only while it exists. The chrome client drives a progress bar and a file chooser
 * whose result goes back to the page.
 */
package com.quareto.sociax.t4.android.jipu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.caa.vocaa.R;
import com.caa.vocaa.wxapi.WXPayEntryActivity;
import com.quareto.sociax.t4.android.Quareto;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JiPuShopActivityTest {
    /**
     * Token path appended to every store URL for the signed-in test user; the expected URLs are
     * built from it.
     */
    private static final String TOKENS = "oauth_token/9f2c1a7e5b3d/oauth_token_secret/4e8b0d6a2c1f/uid/1?is_app=y";

    /**
     * A null id opens the store index; an id opens that item's detail page.
     */
    private static ActivityController<JiPuShopActivity> open(String id) {
        return Robolectric.buildActivity(JiPuShopActivity.class,
                new Intent().putExtra("id", id)).setup();
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.wv_about_us);
    }

    private static void pay(Activity activity, String json) {
        ((JiPuShopActivity.PayJsInterface) shadowOf(webView(activity)).getJavascriptInterface("control"))
                .android_pay(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheStoreWithTheUsersTokensWalksBackAndCloses() {
        JiPuShopActivity activity = open(null).get();
        assertEquals("商城", ((TextView) activity.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals("https://www.store.example/Index/index/" + TOKENS,
                shadowOf(webView(activity)).getLastLoadedUrl());

        // With two history entries, the first back goes back in the page instead of closing. The
        // second back finishes the activity.
        shadowOf(webView(activity)).pushEntryToHistory("https://www.store.example/Index/index");
        shadowOf(webView(activity)).pushEntryToHistory("https://www.store.example/Item/detail/id/3");
        back(activity);
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());

        JiPuShopActivity item = open("7").get();
        assertEquals("https://www.store.example/Item/detail/id/7/" + TOKENS,
                shadowOf(webView(item)).getLastLoadedUrl());
        // The close button finishes at once, whatever the history holds.
        item.findViewById(R.id.bt_close).performClick();
        assertTrue(item.isFinishing());
    }

    @Test
    public void shopLinksStayInTheShopAndOtherSitesOpenInTheBrowser() {
        WebView web = webView(open(null).get());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A store link loads in place. The other host leaves the web view's URL unchanged and
        // starts a VIEW intent for the browser.
        client.shouldOverrideUrlLoading(web, "https://www.store.example/Item/detail/id/3");
        client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page");
        assertEquals("https://www.store.example/Item/detail/id/3", shadowOf(web).getLastLoadedUrl());
        Intent opened = shadowOf((Application) Quareto.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://elsewhere.example/page", opened.getDataString());
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void payTypeChoosesAlipayOrWeChatAndNothingIsPaid() {
        JiPuShopActivity activity = open(null).get();
        // Cleared so the assertion sees only this request's order info.
        PayTask.lastOrderInfo = null;
        // alipaywap hands orderInfo to PayTask unchanged, and no toast shows.
        pay(activity, "{\"pay_type\":\"alipaywap\",\"orderInfo\":\"out_trade_no=81&total_fee=9.90\"}");
        assertEquals("out_trade_no=81&total_fee=9.90", PayTask.lastOrderInfo);
        assertNull(ShadowToast.getLatestToast());

        // wechatpay with the full set of fields is accepted without a toast.
        pay(activity, "{\"pay_type\":\"wechatpay\",\"appid\":\"wx1\",\"partnerid\":\"15\",\"prepayid\":\"wx20\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n5\",\"timestamp\":1500000000,\"sign\":\"C3\"}");
        assertNull(ShadowToast.getLatestToast());
        // no WeChat app here: nothing is sent; the test plays WeChat and answers through the pay-entry screen
        PayResp cancelled = new PayResp();
        // errCode -2 is the cancel code; the entry screen toasts it and finishes.
        cancelled.errCode = -2;
        Bundle answer = new Bundle();
        cancelled.toBundle(answer);
        String content = "pay";
        // The extras follow the message layout the SDK reads, with command type 5, so the entry
        // screen handles the bundled response.
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtras(answer)
                        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                        .putExtra("_mmessage_content", content)
                        .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                        .putExtra("_mmessage_appPackage", "com.tencent.mm")
                        .putExtra("_mmessage_checksum",
                                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                        .putExtra("_wxapi_command_type", 5)).setup();
        assertTrue(entry.get().isFinishing());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

        // An unknown pay type and text that is not JSON are both ignored: nothing reaches PayTask
        // and no toast shows.
        ShadowToast.reset();
        PayTask.lastOrderInfo = null;
        pay(activity, "{\"pay_type\":\"card\",\"orderInfo\":\"x\"}");
        pay(activity, "not json");
        assertNull(PayTask.lastOrderInfo);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void weChatAnswersAreShownWhileTheShopIsOpen() {
        ActivityController<JiPuShopActivity> controller = open(null);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // Each response posted on the default bus is toasted at once by the open store screen: 0
        // as success and -1 as failure.
        EventBus.getDefault().post(resp);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        resp.errCode = -1;
        EventBus.getDefault().post(resp);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Destroying the screen unregisters it from the bus, so later responses no longer reach
        // it.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void progressFollowsThePageAndAChosenFileGoesBackToIt() {
        JiPuShopActivity activity = open(null).get();
        WebView web = webView(activity);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.pb_bar);
        // Below 100 the bar shows the progress; at 100 it is hidden.
        chrome.onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // A one-element holder, so the anonymous callback can store the chosen URIs.
        final Uri[][] chosen = new Uri[1][];
        chrome.onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        ShadowActivity shadow = shadowOf(activity);
        // The chooser starts a GET_CONTENT request for a result. Feeding back RESULT_OK with a URI
        // passes that URI to the callback as the first element of the array.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Uri file = Uri.parse("content://media/external/images/media/12");
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
    }
}
