package com.quareto.sociax.t4.util;

import android.text.style.ClickableSpan;
import android.view.View;

import com.quareto.sociax.t4.unit.UnitSociax;

/**
 * 点击打开链接的 Span
 */
public class UrlClickableSpan extends ClickableSpan {

    private String url;

    public UrlClickableSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        UnitSociax.judeToWhere(url);
    }
}
