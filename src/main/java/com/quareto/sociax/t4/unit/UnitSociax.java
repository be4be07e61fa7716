/*
 * Helpers for screen measurements, the soft keyboard, the clipboard, window dimming, html display,
 * image loading and opening links. Most are static. Only appendWebViewContent uses the context
 * given to the constructor. canSendOrComment gates posting on app configuration or user
 * verification and shows a toast when it refuses.
 */
package com.quareto.sociax.t4.unit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Listener.onWebViewLoadListener;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.unit.AppConfigManager;

/**
 * 界面常用工具
 */
public class UnitSociax {
    protected Context context;

    public UnitSociax(Context context) {
        this.context = context;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adds 0.5 before the int cast so the result rounds instead of truncating. For example, 3
        // dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float pxValue) {
        // Divides by scaledDensity, which includes the user's font scale, and does not round. For
        // example, 30 px at scale 2.0 gives 15.0 sp.
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getWindowWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    private static DisplayMetrics getMetrics(Context context) {
        // Filled from the default display, so width and height follow the current orientation.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static boolean isExitsSdcard() {
        // True only when external storage is mounted read-write. The read-only mounted state
        // counts as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyborad(Context context, View view) {
        // Focus is requested first because showSoftInput works on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null, so only the text is stored.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 设置窗口透明度，用于弹窗时变暗背景
     */
    public static void setAlpha(Context activity, float alpha) {
        // The context must be an Activity, or the cast throws ClassCastException. Alpha 1 is
        // opaque. For example, 0.5 dims the window while a popup is open, and 1 restores it.
        android.view.WindowManager.LayoutParams params = ((Activity) activity).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) activity).getWindow().setAttributes(params);
    }

    /**
     * 在 WebView 中显示 html，开始和结束加载时通知 listener
     */
    public void appendWebViewContent(WebView webView, String html, final onWebViewLoadListener listener) {
        // Replaces any earlier WebViewClient on this view. Both callbacks call listener directly,
        // so it must not be null.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                listener.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished();
            }
        });
        // The first entry of site_url is the base address, so relative links and images in the
        // html resolve against it.
        webView.loadDataWithBaseURL(context.getResources().getStringArray(R.array.site_url)[0], html,
                "text/html", "utf-8", null);
    }

    /**
     * 去掉 html 标签
     */
    public static String filterHtml(String html) {
        // Removes everything between angle brackets but leaves entities such as &amp; unchanged.
        // For example, <p>Hi</p> becomes Hi.
        return html == null ? null : html.replaceAll("<[^>]*>", "");
    }

    public static void loadImageNoAnim(Context context, ImageView imageView, String url, int placeholder) {
        // dontAnimate skips Glide's crossfade, and the placeholder shows until loading finishes.
        Glide.with(context).load(url).dontAnimate().placeholder(placeholder).into(imageView);
    }

    /**
     * 打开链接
     */
    public static void judeToWhere(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Started from the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Quareto.getContext().startActivity(intent);
    }

    /**
     * 服务器要求认证后才能发布时，未认证的用户不能发布或评论
     *
     * @param type 1 评论帖子，3 评论资讯，4 发布话题帖子，6 发布活动
     */
    public static boolean canSendOrComment(Context context, int type) {
        // Either the app-wide right or the user's own verification is enough. Otherwise a toast
        // explains why and false is returned.
        if (AppConfigManager.getInitiativeRight(context) || AppConfigManager.isVerify()) {
            return true;
        }
        ToastUtil.showToast(R.string.tip_need_verify);
        return false;
    }
}
