/*
 * A builder that creates and at once shows a full-window dialog listing strings, one row per item
 * from list_item_dialog_textview. create inflates the popup layout, adds a touch handler that
 * dismisses on any touch reaching the outer frame and an item handler that dismisses and then
 * forwards the click to the listener set through setOnItemClickListener. showDialog sizes the
 * dialog window from UnitSociax after showing it and raises the static shown flag on
 * PopupListDialog. The builder keeps the last dialog it created, so showDialog and both dismiss
 * methods act on that one and need create to have run first.
 */
package com.quareto.sociax.t4.android.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.unit.UnitSociax;

import java.util.List;

public class ListDialog extends Dialog {
	protected ListDialog(){
		super(null);
	}
	public static class Builder {

		private Context context;
		private AdapterView.OnItemClickListener itemClickListener;

		private PopupListDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 获取设置监听事件
		 */
		public void setOnItemClickListener(
				android.widget.AdapterView.OnItemClickListener listener) {
			// Must be set before any row is tapped, since the item handler calls it without a null
			// check.
			this.itemClickListener = listener;
		}

		/**
		 * 创建普通Dialog
		 */
		@SuppressLint("InflateParams")
		public PopupListDialog create(List<String> menuItems) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new PopupListDialog(context, R.style.my_dialog);
			View layout = inflater.inflate(R.layout.popup_list_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setCanceledOnTouchOutside(true);
			FrameLayout popupLayout = (FrameLayout) layout.findViewById(R.id.ll_popup);
			popupLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the event unconsumed; the first event of any touch
					// that reaches the frame itself closes the dialog.
					dismissAndAnimate(v);
					return false;
				}
			});
			ListView listView = (ListView) layout.findViewById(R.id.listView);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The dialog is dismissed before the listener runs, so the listener sees it
					// already closing.
					dismissAndAnimate(view);
					itemClickListener.onItemClick(parent, view, position, id);
				}
				
			});
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.list_item_dialog_textview, menuItems);
			listView.setAdapter(adapter);
			dialog.setContentView(layout);
			showDialog();
			return dialog;
		}
		
		/**
		 * 显示Dialog
		 */
		public void showDialog(){
			// The guard skips a second show; width and height are written after show, replacing
			// the layout's sizes with the values from UnitSociax.
			if (!dialog.isShowing()) {
				dialog.show();
				PopupListDialog.shown = true;
				Window window = dialog.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				params.width = UnitSociax.getWindowWidth(context);
				params.height = UnitSociax.getWindowHeight(context);
				window.setAttributes(params);
			}
		}
		
		/**
		 * 隐藏Dialog
		 */
		public void dismissDialog(){
			dialog.dismiss();
		}
		
		/**
		 * 关闭Dialog并播放消失动画
		 */
		public void dismissAndAnimate(View v){
			dialog.dismiss();
			// The zoom-out animation is started on the touched view after dismiss has been
			// requested.
			v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.umeng_xp_zoom_out));
		}
	}
}
