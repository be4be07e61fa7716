/*
 * A SmallDialog subclass that only passes the context and message on to its parent.
 */
package com.quareto.tschat.widget;

import android.content.Context;

import com.quareto.sociax.t4.component.SmallDialog;

/**
 * 聊天页面的加载中提示框
 */
public class LoadingDialog extends SmallDialog {

    public LoadingDialog(Context context, String msg) {
        super(context, msg);
    }
}
