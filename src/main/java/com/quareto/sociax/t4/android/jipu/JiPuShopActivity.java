/*
 * Shows a shop web page in a WebView and turns payment requests from that page's JavaScript into
 * WeChat or Alipay payments. onCreate finds the views, wires the close button, then builds and
 * loads the page URL from the intent's "id" extra and the current user's credentials. The page
 * calls android_pay on the "control" JavaScript object with a JSON string, and its pay_type picks
 * payByAlipay or payByWx. WeChat results arrive as BaseResp events through EventBus and are shown
 * as toasts. EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.quareto.sociax.t4.android.jipu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.caa.vocaa.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.model.ModelCharge;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.activity.widget.LoadingView;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class JiPuShopActivity extends QuaretoAbscractActivity {


    private Button closeButton;
    private WebView webView;
    protected UnitSociax unit;
    /**
     * Holds the first page loaded. shouldOverrideUrlLoading checks each later link's scheme and
     * authority against this value, so it must be set before any navigation starts.
     */
    private String url = "";
    /**
     * Read from the "id" intent extra. An empty or missing value selects the shop index page
     * instead of an item detail page.
     */
    private String itemId = "";
    private IWXAPI wxApi;
    private ProgressBar progressBar;
    private JiPuWebChromeClient webChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        bindCloseButton();
        initWebView();
        // This registration is paired with the unregister in onDestroy. Without that pairing,
        // EventBus would keep the finished activity and still deliver payment responses to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void bindCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView() {
        itemId = getIntent().getStringExtra("id");
        // Example: id "42" gives the Item/detail/id/42/... URL with token, secret and uid filled
        // in. Both null and "" count as empty for TextUtils.isEmpty, so either one leads to the
        // index URL.
        if (!TextUtils.isEmpty(itemId)) {
            url = String.format("https://www.store.example/Item/detail/id/%s/oauth_token/%s/oauth_token_secret/%s/uid/%s?is_app=y",
                    itemId, Quareto.getCurrentUser().getToken(), Quareto.getCurrentUser().getSecretToken(),
                    Quareto.getCurrentUser().getUid());
        } else {
            url = String.format("https://www.store.example/Index/index/oauth_token/%s/oauth_token_secret/%s/uid/%s?is_app=y",
                    Quareto.getCurrentUser().getToken(), Quareto.getCurrentUser().getSecretToken(),
                    Quareto.getCurrentUser().getUid());
        }
        unit = new UnitSociax(this);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // At 100 the bar is hidden. Any lower value shows the bar again if it was hidden and sets
        // its progress, so each new navigation brings the bar back.
        webChromeClient = new JiPuWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 当前页面加载完成 - 隐藏进度条
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {// 否则 - 显示进度条 并赋值
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                // 调用 父类
                super.onProgressChanged(view, newProgress);
            }

        };
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 商城自己的页面在当前 WebView 中直接加载，其他来源的地址交给系统浏览器
                Uri shop = Uri.parse(JiPuShopActivity.this.url), link = Uri.parse(url);
                if (TextUtils.equals(shop.getScheme(), link.getScheme())
                        && TextUtils.equals(shop.getAuthority(), link.getAuthority())) {
                    view.loadUrl(url);
                } else {
                    UnitSociax.judeToWhere(url);
                }
                return true;
            }
        });
        // Pages in this WebView reach PayJsInterface as window.control, for example
        // control.android_pay(jsonString).
        webView.addJavascriptInterface(new PayJsInterface(), "control");
    }

    private void findViews() {
        // loadingView is not declared in this class, so it is an inherited field.
        loadingView = (LoadingView) findViewById(R.id.lv);
        webView = (WebView) findViewById(R.id.wv_about_us);
        closeButton = (Button) findViewById(R.id.bt_close);
        progressBar = (ProgressBar) findViewById(R.id.pb_bar);
        // The API is created with a null app id. payByWx registers the app id carried by each
        // charge before it sends the request.
        wxApi = WXAPIFactory.createWXAPI(this, null);
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.e_jipu);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jipu_shop;
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, "", JiPuShopActivity.this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        // Back first steps through the WebView history. Only when there is no history left does
        // the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            isExit = true;
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    public class PayJsInterface {
        @JavascriptInterface
        public void android_pay(String result) {
            Log.e("android_pay", "result=" + result);
            try {
                JSONObject json = new JSONObject(result);

                ModelCharge modelCharge = new ModelCharge(json);

                if ("alipaywap".equals((json.getString("pay_type")))) {
                    // Alipay gets only the raw orderInfo string, not the ModelCharge. optString
                    // returns "" when the key is missing.
                    payByAlipay(json.optString("orderInfo"));
                } else if ("wechatpay".equals((json.getString("pay_type")))) {
                    payByWx(modelCharge);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataInvalidException e) {
                e.printStackTrace();
            }
        }

    }



    @UiThread
    private void payByWx(ModelCharge modelCharge) {
        Log.e("android_pay", "payByWx=");
        // The app id is registered on every payment, using the appid from the charge sent by the
        // page.
        wxApi.registerApp(modelCharge.getAppid());
        PayReq req = new PayReq();
        req.appId = modelCharge.getAppid();
        req.partnerId = modelCharge.getPartnerid();
        req.prepayId = modelCharge.getPrepayid();
        req.packageValue = modelCharge.getPackagevalue();
        req.nonceStr = modelCharge.getNoncestr();
        // The timestamp is turned into a String by concatenating it with "".
        req.timeStamp = modelCharge.getTimestamp() + "";
        req.sign = modelCharge.getSign();
        wxApi.sendReq(req);
    }


    @WorkerThread
    public void payByAlipay(String modelCharge) {
        System.out.println("modelCharge = ---------------" + modelCharge);
        PayTask task = new PayTask(this);
        // PayTask.pay blocks until the Alipay flow ends, which is why this method carries the
        // WorkerThread annotation.
        task.pay(modelCharge, true);
    }

    @Subscribe
    public void onMessageEvent(BaseResp resp) {
        String result = "";
        // 0: 成功, -1: 错误, -2: 用户取消
        switch (resp.errCode) {
            case 0:
                result = getString(R.string.str_pay_success);
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                result = getString(R.string.str_pay_error);
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                break;
            case -2:
                result = getString(R.string.str_pay_cancel);
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the chrome client. webChromeClient is created in
        // initWebView, so that method must have run before any result arrives.
        webChromeClient.handleActivityResult(requestCode, resultCode, data);
    }
}
