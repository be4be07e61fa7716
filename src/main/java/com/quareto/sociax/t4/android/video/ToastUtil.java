/*
 * Shows short toasts: every overload ends in showToast(Context, String) with LENGTH_SHORT, and the
 * overloads without a Context use the application context from Quareto. showToastRes behaves
 * exactly like showToast(int).
 */
package com.quareto.sociax.t4.android.video;

import android.content.Context;
import android.widget.Toast;

import com.quareto.sociax.t4.android.Quareto;

public class ToastUtil {

    public static void showToast(String text) {
        showToast(Quareto.getContext(), text);
    }

    public static void showToast(int resId) {
        showToast(Quareto.getContext().getString(resId));
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
