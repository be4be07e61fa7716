/*
 * A bottom sheet of share, refresh, copy and cancel buttons for one information item, built around
 * a separate PopupWindow rather than by subclassing. initView inflates the layout, routes each
 * button's click to this object's onClick and sets a translucent background and an animation
 * style. show pins the sheet to the bottom and dims the host activity window to alpha 0.4, and the
 * dismiss listener sets it back to 1, so each way the sheet closes undoes the dim. setModel must
 * be called before any share or copy click, because those cases read the model field.
 */
package com.quareto.sociax.t4.android.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.activity.InformationDetailsActivity;
import com.quareto.sociax.t4.android.function.ShareSender;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelInformationCateList;
import com.quareto.sociax.t4.unit.UnitSociax;

public class InformationSharePopup implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private Button cancelButton;
    private PopupWindow popupWindow;
    private Button sinaWeiboButton;
    private Button qqWeiboButton;
    private Button refreshButton;
    private Button copyButton;
    private Button wechatButton;
    private Button wechatFavButton;
    private Button qqButton;
    private Button qzoneButton;
    private ModelInformationCateList model;

    public InformationSharePopup(QuaretoAbscractActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {

        View view = inflater.inflate(R.layout.more_information_popupwindow, null);
        cancelButton = (Button) view.findViewById(R.id.btn_pop_cancel);
        cancelButton.setOnClickListener(this);
        refreshButton = (Button) view.findViewById(R.id.tv_more_refresh);
        copyButton = (Button) view.findViewById(R.id.tv_more_copy);
        sinaWeiboButton = (Button) view.findViewById(R.id.tv_share_to_sinaweibo);
        wechatButton = (Button) view.findViewById(R.id.tv_share_to_weichat);
        wechatFavButton = (Button) view.findViewById(R.id.tv_share_to_weichatfav);
        qqButton = (Button) view.findViewById(R.id.tv_share_to_qq);
        qqWeiboButton = (Button) view.findViewById(R.id.tv_share_to_qqweibo);
        qzoneButton = (Button) view.findViewById(R.id.tv_share_to_qzone);
        refreshButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        wechatFavButton.setOnClickListener(this);
        sinaWeiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        qqWeiboButton.setOnClickListener(this);

        // Full width with content height, so the sheet is as tall as the inflated layout.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Translucent black behind the buttons; having a background set also lets the popup close
        // on the back key on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        popupWindow.setAnimationStyle(R.style.popUpwindow_anim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                // Pairs with the 0.4 set in show; without it the host window would stay dimmed
                // after the sheet closes.
                setWindowAlpha(1f);
            }
        });

    }

    public void show(View view) {
        // Gravity.BOTTOM with zero offsets pins the sheet to the bottom of the window holding
        // view; view only supplies that window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the whole host window, content included, while the sheet is up.
        setWindowAlpha(0.4f);
    }

    @Override
    public void onClick(View v) {
        // Each share case builds a ShareSender for the matching ShareSDK platform and hands it the
        // current model; copy passes the model's URL to UnitSociax.copy and shows a success toast.
        // Only the cancel case dismisses the sheet; every other button leaves it open.
        switch (v.getId()){
            case R.id.tv_share_to_weichat:
                shareToWechat();
                break;
            case R.id.tv_share_to_weichatfav:
                shareToWechatFav();
                break;
            case R.id.tv_share_to_sinaweibo:
                shareToSinaWeibo();
                break;
            case R.id.tv_share_to_qq:
                shareToQq();
                break;
            case R.id.tv_share_to_qzone:
                shareToQzone();
                break;
            case R.id.tv_share_to_qqweibo:
                shareToQqWeibo();
                break;
            case R.id.tv_more_refresh:
                // With any other kind of host the refresh button does nothing.
                if (context instanceof InformationDetailsActivity) {
                    ((InformationDetailsActivity)context).refreshContent();
                }
                break;
            case R.id.tv_more_copy:
                UnitSociax.copy(model.getUrl(),context);
                ToastUtil.showToast(R.string.tip_copy_success);
                break;
            case R.id.btn_pop_cancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Each share helper creates a new ShareSender on every click, bound to one platform looked up
     * by its NAME constant.
     */
    private void shareToQqWeibo() {
        ShareSender sender = new ShareSender(context, ShareSDK.getPlatform(TencentWeibo.NAME));
        sender.share(model);
    }

    private void shareToQzone() {
        ShareSender sender = new ShareSender(context, ShareSDK.getPlatform(QZone.NAME));
        sender.share(model);
    }

    /**
     * This helper targets the WechatMoments platform.
     */
    private void shareToWechatFav() {
        ShareSender sender = new ShareSender(context, ShareSDK.getPlatform(WechatMoments.NAME));
        sender.share(model);
    }

    private void shareToWechat() {
        ShareSender sender = new ShareSender(context, ShareSDK.getPlatform(Wechat.NAME));
        sender.share(model);
    }

    private void shareToQq() {
        ShareSender sender = new ShareSender(context, ShareSDK.getPlatform(QQ.NAME));
        sender.share(model);
    }

    private void shareToSinaWeibo() {
        ShareSender sender = new ShareSender(context, ShareSDK.getPlatform(SinaWeibo.NAME));
        sender.share(model);
    }

    /**
	 * 设置添加屏幕的背景透明度
	 */
	public void setWindowAlpha(float bgAlpha) {
		// Only an Activity has a window to dim; for any other context both dimming and restoring
		// are skipped. lp.alpha is the alpha of the whole window, 1 fully opaque and 0 invisible.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			Window window = activity.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = bgAlpha;
			window.setAttributes(lp);
		}
	}

    /**
     * Holds the item that share and copy clicks read; replacing it while the sheet is open changes
     * what the next click sends.
     */
    public void setModel(ModelInformationCateList model) {
        this.model = model;
    }

    /**
     * Reports the inner popup's state, since this class is not a PopupWindow itself.
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

}
