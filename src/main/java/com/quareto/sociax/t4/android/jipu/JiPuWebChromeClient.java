/*
 * Bridges a page's file input to the system picker: onShowFileChooser keeps the WebView's callback
 * and starts the picker, and handleActivityResult, which the hosting activity must call from
 * onActivityResult, hands the picked Uri back.
 */
package com.quareto.sociax.t4.android.jipu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 商城网页的 WebChromeClient：网页里选文件时打开系统的文件选择，结果经 handleActivityResult 交回网页
 */
public class JiPuWebChromeClient extends WebChromeClient {
    private static final int REQUEST_FILE = 0x3f;
    private Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public JiPuWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, REQUEST_FILE);
        // Returning true promises the WebView a later answer through filePathCallback.
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left to the activity.
        if (requestCode != REQUEST_FILE || filePathCallback == null) {
            return;
        }
        // 取消时也要回传 null，网页才能再次选择
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so a stray second result cannot answer the same callback twice.
        filePathCallback = null;
    }
}
