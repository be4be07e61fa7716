/*
 * Shows a centred or gravity-placed popup with a title, an input field or a read-only text, and
 * confirm and cancel buttons. While it is open, the activity window is dimmed, and the soft
 * keyboard is shown when it opens. The builder holds defaults and listeners, and the constructor
 * copies them and builds the window at once. Clicking a button only calls its listener. The
 * builder's default listeners close the popup through dismiss(), which hides the keyboard before
 * closing. Each close runs the dismiss listener and restores the window's alpha.
 */
package com.quareto.sociax.t4.android.popup;

import android.app.Activity;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.unit.UnitSociax;

public class EventEditPopup {

	private TextView titleView,cancelView, confirmView,contentView;
	private EditText editText;
	private String title, hint, confirmText, cancelText, content;

	/**
	 * Selects which view shows: true shows editText, false shows contentView with the builder's
	 * content.
	 */
	private boolean editable;
	private int width, height;
	private int animStyle, inputType;
	private EventConfirmListener confirmListener;
	private EventCancelListener cancelListener;
	private EventDismissListener dismissListener;
	private Activity activity;
	private PopupWindow popupWindow;

	/**
	 * Builds the whole window here, so it exists when build() returns. Nothing is shown until
	 * show() is called.
	 */
	private EventEditPopup(EventEditPopupBuilder builder) {
		this.activity = builder.activity;
		this.title = builder.title;
		this.hint = builder.hint;
		this.confirmListener = builder.confirmListener;
		this.cancelListener = builder.cancelListener;
		this.dismissListener = builder.dismissListener;
		this.animStyle = builder.animStyle;
		this.width = builder.width;
		this.height = builder.height;
		this.inputType = builder.inputType;
		this.editable = builder.editable;
		this.content = builder.content;
		this.confirmText = builder.confirmText;
		this.cancelText = builder.cancelText;
		initView();
	}

	private void initView() {
		// 用于PopupWindow的View
		View view = LayoutInflater.from(activity).inflate(
				R.layout.event_edit_pop, null);
		titleView = (TextView) view.findViewById(R.id.event_et_title);
		cancelView = (TextView) view.findViewById(R.id.event_et_cancel_tv);
		confirmView = (TextView) view.findViewById(R.id.event_et_confirm_tv);
		editText = (EditText) view.findViewById(R.id.event_et_et);
		contentView = (TextView) view.findViewById(R.id.tv_content);

		// Exactly one of the two views is visible at a time.
		if (editable) {
			editText.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		} else {
			editText.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}

		confirmView.setText(confirmText);
		cancelView.setText(cancelText);
		// The input type and hint are applied even when editText is hidden.
		editText.setInputType(inputType);
		titleView.setText(title);
		contentView.setText(content);

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener makes the button do nothing. The builder's default listener
				// calls dismiss() instead.
				if(cancelListener!=null)
					cancelListener.onCancel();
			}
		});

		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(confirmListener!=null){
					// Reads editText even when editable is false. content goes only to
					// contentView, so in that case the passed text is whatever the hidden field
					// holds. The popup is not closed here, so a custom listener must call
					// dismiss() itself.
					confirmListener.onConfirm(editText.getText().toString());
				}

			}
		});

		editText.setHint(hint);
		popupWindow = new PopupWindow(view, width, height);

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		if (animStyle != 0) {
			popupWindow.setAnimationStyle(animStyle);
		}
		// Runs on every close, including closes not made through dismiss() below, so alpha always
		// returns to 1.0 even when the keyboard was not hidden.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if(dismissListener!=null){
					dismissListener.onDismiss();
				}

				restoreAlpha();
			}
		});
	}

	/**
	 * 背景恢复
	 */
	protected void restoreAlpha() {
		setWindowAlpha(1.0f);
	}

	/**
	 * 设置透明度
	 */
	private void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.alpha=alpha;
		// Set to 100 on both dim and restore calls.
		layoutParams.verticalMargin=100;

		activity.getWindow().setAttributes(layoutParams);
	}

	/**
	 * x and y are kept in both attempts. Only the gravity falls back to Gravity.CENTER if the
	 * first showAtLocation throws.
	 */
	public void show(View view, int x, int y, int gravity){
		dimWindow();
		try{
			popupWindow.showAtLocation(view, gravity, x, y);
		}catch (Throwable e){
			popupWindow.showAtLocation(view, Gravity.CENTER, x, y);
		}

		// Skips update() on API 24 only, the same as EventDatePopup.show.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.N){
			popupWindow.update();
		}

		// 显示软键盘
		UnitSociax.showSoftKeyborad(activity,editText);
	}

	/**
	 * 窗口透明度改变
	 */
	protected void dimWindow() {
		setWindowAlpha(0.8f);
	}

	public void dismiss() {
		// Hides the keyboard first. Closing the PopupWindow any other way skips this step.
		UnitSociax.hideSoftKeyboard(activity,editText);
		popupWindow.dismiss();
	}

	public static class EventEditPopupBuilder{

		/**
		 * "确定" and "取消" are the default confirm and cancel labels. Title and hint default to
		 * empty.
		 */
		private String title = "", hint = "", confirmText = "确定", cancelText = "取消";
		/**
		 * The default confirm and cancel listeners close the popup through the popup field, which
		 * build() assigns before any view can be clicked.
		 */
		private EventConfirmListener confirmListener = new EventConfirmListener() {
			@Override
			public void onConfirm(String content) {
				popup.dismiss();
			}
		};
		private EventCancelListener cancelListener = new EventCancelListener() {
			@Override
			public void onCancel() {
				popup.dismiss();
			}
		};
        /**
         * A no-op default, so onDismiss always finds a listener unless setDismissListener(null) is
         * called.
         */
        private EventDismissListener dismissListener = new EventDismissListener() {
            @Override
            public void onDismiss() {

            }
        };
        private int animStyle = 0;
		private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		/**
		 * Plain text input unless setInputType is called.
		 */
		private int inputType = InputType.TYPE_CLASS_TEXT;
		private String content = "";
		private boolean editable = true;

		private Activity activity;
		/**
		 * Assigned in build() and read by the default confirm and cancel listeners.
		 */
		private EventEditPopup popup;

		public EventEditPopupBuilder(Activity activity) {
			this.activity = activity;
		}

		public EventEditPopupBuilder setTitle(String title){
		    this.title = title;
            return this;
        }

		public EventEditPopupBuilder setHint(String hint){
		    this.hint = hint;
            return this;
        }

		public EventEditPopupBuilder setConfirmText(String confirmText){
		    this.confirmText = confirmText;
            return this;
        }

		public EventEditPopupBuilder setCancelText(String cancelText){
		    this.cancelText = cancelText;
            return this;
        }

		public EventEditPopupBuilder setContent(String content){
		    this.content = content;
			return this;
		}

		public EventEditPopupBuilder setConfirmListener(EventConfirmListener confirmListener){
		    this.confirmListener = confirmListener;
            return this;
        }

		public EventEditPopupBuilder setCancelListener(EventCancelListener cancelListener){
		    this.cancelListener = cancelListener;
            return this;
        }

        public EventEditPopupBuilder setDismissListener(EventDismissListener dismissListener){
            this.dismissListener = dismissListener;
            return this;
        }

		public EventEditPopupBuilder setInputType(int inputType){
		    this.inputType = inputType;
            return this;
        }

		/**
		 * false hides the input and shows the setContent text instead.
		 */
		public EventEditPopupBuilder setEditable(boolean editable){
            this.editable = editable;
            return this;
        }

		/**
		 * Each call inflates a new view and makes a new popup.
		 */
		public EventEditPopup build(){
			popup = new EventEditPopup(this);
			return popup;
		}
	}

	/**
	 * content is the text of editText at the moment confirm is clicked.
	 */
	public interface EventConfirmListener {
		void onConfirm(String content);
	}

	public interface EventCancelListener {
		void onCancel();
	}

    public interface EventDismissListener {
        void onDismiss();
    }

}
