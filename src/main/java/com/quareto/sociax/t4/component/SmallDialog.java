/*
 * Small untitled progress dialog built entirely in code: a spinner followed by a message, with
 * setContent changing the message while the dialog is shown.
 */
package com.quareto.sociax.t4.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带文字的小进度框
 */
public class SmallDialog extends Dialog {
    private TextView text;

    public SmallDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp is converted to pixels with the screen density, so a density of 2.0 gives 32
        // pixels; the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setText(msg);
        // Only the text's left side is padded, which separates it from the spinner.
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }

    public void setContent(String msg) {
        text.setText(msg);
    }
}
