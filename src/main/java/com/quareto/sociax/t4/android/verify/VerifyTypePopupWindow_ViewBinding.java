/*
 * Connects a VerifyTypePopupWindow to the views of an inflated layout. The constructor looks up
 * the confirm button, cancel button and wheel by id, stores them into the target's fields and
 * sends clicks on both buttons to the target's onClick. unbind reverses this by clearing the
 * fields and click listeners, and it may run only once.
 */
package com.quareto.sociax.t4.android.verify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.widget.wheelview.WheelView;

public class VerifyTypePopupWindow_ViewBinding<T extends VerifyTypePopupWindow> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener set on this view.
   */
  private View cancelView;

  /**
   * Kept so unbind can detach the listener set on this view.
   */
  private View confirmView;

  @UiThread
  public VerifyTypePopupWindow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_view, "field 'mWheelView'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvConfirm = null;
    target.mTvCancel = null;
    target.mWheelView = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
