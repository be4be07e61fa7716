/*
 * Builds and shows a full-screen list dialog. create inflates the popup layout into a
 * CustomDialog, fills its ListView with the given strings and shows it at once. Picking a row
 * dismisses the dialog and then forwards the click to the listener set beforehand, and touching
 * the surrounding frame also dismisses it. show and dismiss act on the dialog made by the last
 * create call, so create must run first.
 */
package com.quareto.tschat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quareto.tschat.R;
import com.quareto.tschat.util.ScreenUtils;

import java.util.List;

/**
 * 弹出的列表对话框，点击条目后关闭对话框并回调给调用者
 */
public class PopupListDialog extends Dialog {

    protected PopupListDialog() {
        super(null);
    }

    /**
     * 对话框的构造器
     */
    public static class Builder {
        private AdapterView.OnItemClickListener itemClickListener;
        /**
         * Set by create; show and dismiss use this instance, so a second create call replaces it.
         */
        private CustomDialog dialog;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 对调用处显示的回调函数的封装
         *
         * @param itemClickListener the item click listener
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }


        /**
         * 创建Dialog对象
         *
         * @param items 条目
         * @return 创建的Dialog对象
         */
        public CustomDialog create(List<String> items) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new CustomDialog(context, R.style.my_dialog);
            View layout = inflater.inflate(R.layout.popup_list_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true); // 手机返回键按下和点击外部
            // 关闭对话框
            ((FrameLayout) layout.findViewById(R.id.ll_popup)).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dialog.dismiss();
                    // Returning false does not consume the touch, so the frame's own touch
                    // handling still runs after the dismiss.
                    return false;
                }
            });

            ListView lv = ((ListView) layout.findViewById(R.id.listView));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                    dialog.dismiss();
                    // The dialog is dismissed before the callback runs, so the listener sees a
                    // closing dialog; a listener must be set before any row is tapped.
                    itemClickListener.onItemClick(parent, view, which, id);
                }
            });
            lv.setAdapter(new ArrayAdapter<String>(context, R.layout.list_item_dialog_textview, items));

            dialog.setContentView(layout);
            // create shows the dialog itself, so callers get back a dialog that is already
            // visible.
            show();
            return dialog;
        }

        public void show() {
            dialog.show();
            // 设置窗口大小
            Window win = dialog.getWindow();
            // Attributes are read after dialog.show(), once the window is in place; setting width
            // and height to the screen size makes the dialog cover the whole screen.
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = ScreenUtils.getScreenWidth(context);
            params.height = ScreenUtils.getScreenHeight(context);
            win.setAttributes(params);
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }
}
