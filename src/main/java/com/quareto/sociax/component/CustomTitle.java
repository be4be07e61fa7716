/*
 * Inflates the title_bar layout with no parent and keeps its views in protected fields for
 * subclasses. The caller adds getTitleLayout() into its own view tree. The setters act directly on
 * those views, and one right-side listener is shared by the icon and the text.
 */
package com.quareto.sociax.component;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caa.vocaa.R;

/**
 * 标题栏：左侧按钮、居中标题、右侧图标或文字
 */
public class CustomTitle {
    protected Activity context;
    protected View titleLayout;
    protected ImageView leftButton;
    protected TextView centerText;
    protected ImageView rightButton;
    protected TextView rightText;

    public CustomTitle(Activity context) {
        this.context = context;
        // With a null parent, the root layout params of title_bar are not applied until the caller
        // attaches the view.
        titleLayout = context.getLayoutInflater().inflate(R.layout.title_bar, null);
        leftButton = (ImageView) titleLayout.findViewById(R.id.iv_title_left);
        centerText = (TextView) titleLayout.findViewById(R.id.tv_title_center);
        rightButton = (ImageView) titleLayout.findViewById(R.id.iv_title_right);
        rightText = (TextView) titleLayout.findViewById(R.id.tv_title_right);
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    public void setCenterText(String text) {
        centerText.setText(text);
    }

    public void setCenterTextSize(float sp) {
        // The size is set in SP, so 18 follows the user's font scale.
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        // Both right-side views get the same listener, so whichever one is shown responds.
        rightButton.setOnClickListener(listener);
        rightText.setOnClickListener(listener);
    }
}
