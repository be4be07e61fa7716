/*
 * Styles a run of text as an underlined link in a fixed color, and on click passes the stored url
 * to UnitSociax.judeToWhere.
 */
package com.quareto.sociax.t4.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quareto.sociax.t4.unit.UnitSociax;

/**
 * JumpLinkSpan
 * 超链接风格跳转Span
 */
public class JumpLinkSpan extends ClickableSpan implements View.OnClickListener {

    private String url;

    public JumpLinkSpan(String url) {
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Calling super first keeps the default link styling; underline and color are then forced
        // over it.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);// 显示下划线
        ds.setColor(Color.parseColor("#01AEBC"));// 改变颜色
    }

    @Override
    public void onClick(View v) {
        // One method serves both ClickableSpan and View.OnClickListener, so the span can also be
        // set directly as a view's click listener.
        UnitSociax.judeToWhere(url);
    }
}
