/*
 * Wraps a PopupWindow holding a ListView of strings. The constructor builds the list and the
 * window, setOnOptionListener may be set at any time before a tap, and show anchors the window
 * below a view; a tap dismisses the window first and then reports the row's position.
 */
package com.quareto.sociax.t4.android.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caa.vocaa.R;

import java.util.List;

/**
 * 单选列表弹窗，显示在 anchor 下方；点击一项后关闭并回调它的位置
 */
public class OptionPopup {
    private PopupWindow popupWindow;
    private OptionListener listener;

    public OptionPopup(Activity activity, List<String> options, int animStyle, int width, int height) {
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.list_item_dialog_textview, options));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed even when no listener is set, so a tap always closes the popup.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onOptionSelected(position);
                }
            }
        });
        popupWindow = new PopupWindow(listView, width, height);
        popupWindow.setFocusable(true);
        // Focus, outside touches and a background together let a touch outside or the back key
        // close the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.white)));
        // 0 leaves the default window animation.
        if (animStyle != 0) {
            popupWindow.setAnimationStyle(animStyle);
        }
    }

    public void setOnOptionListener(OptionListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, int x, int y, int gravity) {
        popupWindow.showAsDropDown(anchor, x, y, gravity);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    public interface OptionListener {
        void onOptionSelected(int position);
    }
}
