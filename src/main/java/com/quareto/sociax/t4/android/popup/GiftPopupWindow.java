/*
 * A full-screen, focusable popup with two radio choices, send and received, that marks the checked
 * one with a tinted check icon on its right side. Construction inflates the layout, fades it in,
 * registers this object as the group's checked-change listener and then checks the send button, so
 * send starts out marked. Every change of check runs updateCheckedState, which walks the shared
 * button list, sets the icon on the match and clears it from the others. Click handlers come
 * separately through setClickListeners, and showAtOffset chooses how to place the window below an
 * anchor by API level.
 */
package com.quareto.sociax.t4.android.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caa.vocaa.R;
import com.quareto.sociax.thinksnsbase.utils.TintManager;

import java.util.ArrayList;
import java.util.List;

public class GiftPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private Activity activity;
    private RadioGroup giftRadioGroup;
    private RadioButton sendGiftButton;
    private RadioButton receivedGiftButton;
    private View contentView;
    private List<RadioButton> radioButtons;

    public GiftPopupWindow(Activity context) {
        super(context);
        activity = context;
        this.initView();
    }

    private void initView() {

        // Inflated with a null parent, so the root's layout attributes are not applied; the
        // popup's own width and height set below decide its size.
        contentView = activity.getLayoutInflater().inflate(R.layout.popup_my_gift, null);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_ins);
        contentView.startAnimation(animation);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // On older platform versions a PopupWindow only dismisses on outside touch or the back key
        // when a background is set; wrapping a null bitmap gives one that draws nothing.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        giftRadioGroup = (RadioGroup) contentView.findViewById(R.id.ll_popup);
        // Registered before the check() call at the end so that the initial selection also passes
        // through onCheckedChanged and gets its icon.
        giftRadioGroup.setOnCheckedChangeListener(this);

        sendGiftButton = (RadioButton) contentView.findViewById(R.id.tv_send_gift);
        receivedGiftButton = (RadioButton) contentView.findViewById(R.id.tv_received_gift);
        // Both buttons are visited on every change; the list order only sets the order in which
        // icons are updated.
        radioButtons = new ArrayList<RadioButton>();
        radioButtons.add(receivedGiftButton);
        radioButtons.add(sendGiftButton);
        giftRadioGroup.check(R.id.tv_send_gift);
    }

    /**
     * Maps the checked id to its button; an id other than the two known ones leaves every icon as
     * it was.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tv_send_gift) {
            this.updateCheckedState(sendGiftButton);
            return;
        }

        if (checkedId == R.id.tv_received_gift) {
            this.updateCheckedState(receivedGiftButton);
        }
    }

    /**
     * Buttons are matched by reference, so checkedButton must be one of the instances held in
     * radioButtons; at most one button ends up with the check icon and all others lose every
     * compound drawable.
     */
    private void updateCheckedState(RadioButton checkedButton) {
        Drawable drawable;
        for (RadioButton button : radioButtons) {
            if (checkedButton == button) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gift_checked, 0);
                // Index 2 of getCompoundDrawables is the right-hand drawable, the one just set, so
                // the tint applies to the attached icon.
                drawable = button.getCompoundDrawables()[2];
                TintManager.setTint(R.color.themeColor, drawable);
                continue;
            }

            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Installs the two click handlers on the send and received buttons; they fire on clicks, apart
     * from the checked-change handling, and a second call replaces the earlier handlers.
     */
    public void setClickListeners(GiftClickListener listener) {
        contentView.findViewById(R.id.tv_send_gift).setOnClickListener(listener.getSendClickListener());
        contentView.findViewById(R.id.tv_received_gift).setOnClickListener(listener.getReceivedClickListener());
    }

    /**
     * 显示在View的正下方
     */
    public void showAtView(View anchor) {
        this.showAtOffset(anchor, 0, 0);
    }

    /**
     * 按偏移量显示在View下方
     */
    public void showAtOffset(View anchor, int xOff, int yOff) {

        // On API 24 and later the window is placed at absolute screen coordinates derived from the
        // anchor; earlier versions use showAsDropDown with the same offsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            int[] location = new int[2];//anchor在屏幕上的位置
            anchor.getLocationOnScreen(location);
            // Only on API 25 the height is trimmed so the window ends at the display bottom:
            // display height 1920, anchor top 200, anchor height 100 and yOff 0 give 1920 - 200 -
            // 100 - 0 = 1620; on other levels from 24 up it stays MATCH_PARENT.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                //屏幕高度
                int vitualHeight = ((WindowManager) getContentView().getContext().getSystemService(Context.WINDOW_SERVICE)).
                        getDefaultDisplay().
                        getHeight();
                //设置高度 = 屏幕高度 - anchor控件距离顶部的距离 - anchor高度 - 纵向偏移量
                this.setHeight(vitualHeight - location[1] - anchor.getHeight() - yOff);
            }

            // The y value is the anchor's bottom edge on screen plus yOff, 300 with the numbers
            // above, while xOff is used as an absolute x, not relative to the anchor's left edge.
            showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, location[1] + anchor.getHeight() + yOff);
        } else {
            showAsDropDown(anchor, xOff, yOff);
        }
    }

    /**
     * Supplies the two handlers read by setClickListeners; both getters are called once on each
     * call of it.
     */
    public interface GiftClickListener {

        View.OnClickListener getSendClickListener();

        View.OnClickListener getReceivedClickListener();
    }
}
