/*
 * A plain Dialog whose only addition is taking a theme resource when it is constructed.
 */
package com.quareto.tschat.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定主题的对话框，内容由 PopupListDialog.Builder 放入
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
