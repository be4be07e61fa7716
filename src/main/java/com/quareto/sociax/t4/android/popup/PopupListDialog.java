/*
 * A themed Dialog whose only addition is a static shown flag, shared by every instance rather than
 * held per dialog.
 */
package com.quareto.sociax.t4.android.popup;

import android.app.Dialog;
import android.content.Context;

/**
 * ListDialog 弹出的列表对话框
 */
public class PopupListDialog extends Dialog {
    public static boolean shown;

    public PopupListDialog(Context context, int theme) {
        super(context, theme);
    }
}
