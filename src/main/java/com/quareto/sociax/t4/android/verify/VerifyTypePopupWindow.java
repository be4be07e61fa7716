/*
 * Lets the user pick one VerifyModel from a wheel in a popup a third of the window tall, with
 * confirm and cancel buttons. initContent inflates the layout, binds the buttons and wheel, feeds
 * the wheel from the models and wires its listeners. initWindow then sizes the window and
 * registers this object as its own dismiss listener. The chosen model reaches confirmListener as
 * the tag of the clicked view, from either the confirm button or the wheel's item-select callback.
 * showAtGravity dims the host screen and onDismiss restores it, so the two calls work as a pair.
 */
package com.quareto.sociax.t4.android.verify;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.widget.wheelview.AbstractWheelTextAdapter;
import com.quareto.sociax.t4.android.widget.wheelview.OnWheelChangedListener;
import com.quareto.sociax.t4.android.widget.wheelview.OnWheelItemSelectListener;
import com.quareto.sociax.t4.android.widget.wheelview.WheelView;
import com.quareto.sociax.t4.model.VerifyModel;
import com.quareto.sociax.t4.unit.UnitSociax;

import java.util.List;

public class VerifyTypePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Context context;
    private List<VerifyModel> verifyModels;

    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.wheel_view)
    WheelView mWheelView;

    private View.OnClickListener confirmListener;

    public VerifyTypePopupWindow(Context context, List<VerifyModel> models) {
        super(context);
        this.context = context;
        this.verifyModels = models;
        initContent();
        initWindow();
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void initContent() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_verify_type, null);
        // Binding fills mTvConfirm, mTvCancel and mWheelView and routes both buttons to onClick;
        // mWheelView is used right after, so binding must come first.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        final AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(context) {
            @Override
            protected CharSequence getItemText(int position) {
                return verifyModels.get(position).getTitle();
            }

            @Override
            public int getItemsCount() {
                // A null model list yields an empty wheel instead of a failure here.
                return verifyModels == null ? 0 : verifyModels.size();
            }

            @Override
            protected void configureTextView(TextView view) {
                view.setGravity(Gravity.CENTER);
                view.setMinHeight(UnitSociax.dip2px(view.getContext(), 40f));
            }
        };
        mWheelView.setViewAdapter(adapter);
        // The wheel starts on the first model.
        mWheelView.setCurrentItem(0);
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Clamps an index past the end to the last model: with three models, 5 becomes 2.
                // The adapter and the wheel are then both moved to that index.
                if (newValue > verifyModels.size() - 1) newValue = verifyModels.size() - 1;
                adapter.setCurrentIndex(newValue);
                mWheelView.setCurrentItem(newValue);
            }
        });
        mWheelView.addItemSelectListener(new OnWheelItemSelectListener() {
            @Override
            public void onItemSelected(WheelView view, int index) {
                // Unlike the confirm button, this path sends the model without dismissing the
                // popup, and only when a listener is set.
                if (confirmListener != null) {
                    view.setTag(verifyModels.get(index));
                    confirmListener.onClick(view);
                }
            }
        });
    }

    private void initWindow() {
        int decorHeight = UnitSociax.getWindowHeight(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, a 1920-pixel window height gives a 640-pixel popup.
        setHeight(decorHeight / 3);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(this);
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm passes the model under the wheel's current item as the clicked view's
                // tag; an empty wheel has none to pass. The popup is dismissed whether or not a
                // listener is set.
                int item = mWheelView.getCurrentItem();
                if (verifyModels != null && item < verifyModels.size()) {
                    view.setTag(verifyModels.get(item));
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                }
                dismiss();
                break;
        }
    }

    public void showAtGravity(View parent, int gravity) {
        // Dims the host before showing; onDismiss brings alpha back to 1 however the popup closes.
        UnitSociax.setAlpha(context, 0.7f);
        showAtLocation(parent, gravity, 0, 0);
    }

    @Override
    public void onDismiss() {
        UnitSociax.setAlpha(context, 1f);
    }
}
