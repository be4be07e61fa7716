/*
 * Shares a news item as a webpage through one ShareSDK platform and reports the outcome as a
 * toast. share fills the ShareParams from the item and registers this object as the platform's
 * listener before sharing, so the platform's result callbacks arrive here.
 */
package com.quareto.sociax.t4.android.function;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelInformationCateList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 把资讯以网页的形式分享到一个平台，结果以提示显示
 */
public class ShareSender implements PlatformActionListener {
    private Context context;
    private Platform platform;

    public ShareSender(Context context, Platform platform) {
        this.context = context;
        this.platform = platform;
    }

    public void share(ModelInformationCateList model) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(model.getSubject());
        params.setText(model.getAbstracts());
        params.setImageUrl(model.getImage());
        params.setUrl(model.getUrl());
        // Must precede share() so the result callbacks reach this object.
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        showResult(R.string.share_canceled);
    }

    /**
     * 结果可能在其它线程回调，提示在主线程显示
     */
    private void showResult(final int resId) {
        // A new Handler on the main looper puts the toast on the UI thread whichever thread the
        // platform calls back on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(context, context.getString(resId));
            }
        });
    }
}
