/*
 * Every constructor chains to (leftIcon, context), which builds the base title and wires the left
 * button to the activity's onBackPressed. The others then optionally show a right icon or right
 * text. Without an icon argument, the left icon defaults to img_back.
 */
package com.quareto.sociax.component;

import android.app.Activity;
import android.view.View;

import com.caa.vocaa.R;

/**
 * 左侧返回，右侧图标或文字
 */
public class LeftAndRightTitle extends CustomTitle {

    public LeftAndRightTitle(Activity context) {
        this(R.drawable.img_back, context);
    }

    public LeftAndRightTitle(int leftIcon, Activity context) {
        super(context);
        setLeft(leftIcon);
    }

    public LeftAndRightTitle(int leftIcon, String rightText, Activity context) {
        // Only reorders the arguments to reach the (context, int, String) form.
        this(context, leftIcon, rightText);
    }

    public LeftAndRightTitle(Activity context, int leftIcon, int rightIcon) {
        this(leftIcon, context);
        rightButton.setImageResource(rightIcon);
        rightButton.setVisibility(View.VISIBLE);
    }

    public LeftAndRightTitle(Activity context, int leftIcon, String rightText) {
        this(leftIcon, context);
        // With null, the right text view keeps whatever visibility title_bar gives it.
        if (rightText != null) {
            this.rightText.setText(rightText);
            this.rightText.setVisibility(View.VISIBLE);
        }
    }

    private void setLeft(int leftIcon) {
        leftButton.setImageResource(leftIcon);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity, so any onBackPressed override there decides what
                // happens.
                context.onBackPressed();
            }
        });
    }
}
