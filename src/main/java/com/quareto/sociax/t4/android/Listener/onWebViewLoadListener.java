/*
 * Callback for a web view's page loads: one call when a page starts loading and one when it
 * finishes.
 */
package com.quareto.sociax.t4.android.Listener;

/**
 * 网页内容开始、结束加载
 */
public interface onWebViewLoadListener {
    void onPageStarted();

    void onPageFinished();
}
