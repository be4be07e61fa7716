/*
 * A full-screen popup with relocate, delete and cancel items, shown at the bottom of the anchor's
 * window. Construction inflates the layout, fades it in, makes the panel background partly
 * transparent and binds the three items. Relocate and delete call the optional
 * LocationActionListener first and then close the popup, while cancel only closes it. show does
 * nothing when the popup is already visible.
 */
package com.quareto.sociax.t4.android.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caa.vocaa.R;

public class LocationPopupWindow extends PopupWindow {

    private Context context;
    /** 重新定位*/
    private TextView relocateView;
    /** 删除定位 */
    private TextView deleteView;
    /** 取消 */
    private TextView cancelView;
    /** 底层View */
    private View anchorView;
    /** 操作监听 */
    private LocationActionListener actionListener;

    public LocationPopupWindow(Context context, View anchorView) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        initView();
    }

    private void initView() {
        View  contentView = View.inflate(context, R.layout.pupupwindow_location, null);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        contentView.startAnimation(animation);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        // Alpha 160 of 255 leaves the panel background about 63% opaque.
        linearLayout.getBackground().setAlpha(160);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background that draws nothing lets outside touches and the back key close the
        // popup on older platform versions.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        relocateView = (TextView) contentView.findViewById(R.id.item_relocation);
        deleteView = (TextView) contentView.findViewById(R.id.item_del_location);
        cancelView = (TextView) contentView.findViewById(R.id.item_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        relocateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, relocate and delete just close the
                // popup.
                if (null != actionListener) {
                    actionListener.onRelocate();
                }
                // Checked again because the listener may already have closed the popup.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onDelete();
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Can be set or replaced at any time; each click reads the current value.
     */
    public void setActionListener(LocationActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * 显示popupwindow
     */
    public void show() {
        // Gravity.BOTTOM with zero offsets attaches to the bottom of the anchor's window, and with
        // MATCH_PARENT width and height the popup fills that window.
        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    public interface LocationActionListener {
        void onRelocate();
        void onDelete();
    }

}
