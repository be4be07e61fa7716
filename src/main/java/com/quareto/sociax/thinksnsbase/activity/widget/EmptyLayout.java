/*
 * Empty-state view for lists, built in code from a progress bar above a text view. setErrorType
 * switches among the four states. Each state sets the view's visibility, the spinner, the text, an
 * optional image and whether the view takes clicks. The view starts in the loading state.
 * setNoDataContent and setErrorImag only apply on the next setErrorType call, so set them before
 * switching to state 3.
 */
package com.quareto.sociax.thinksnsbase.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caa.vocaa.R;

/**
 * 列表的空白页：1 网络错误（点击重试），2 加载中，3 没有数据，4 隐藏
 */
public class EmptyLayout extends LinearLayout {
    private ProgressBar progressBar;
    private TextView textView;
    private int errorType;
    private View.OnClickListener listener;
    /**
     * 没有数据时的文字，为空时用默认的
     */
    private String noDataContent;
    /**
     * 没有数据时文字上方的图片，0 为不显示
     */
    private int errorImag;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(progressBar, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // One fixed listener forwards clicks only in state 1, so a listener set early stays silent
        // while loading or empty.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorType == 1 && listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Starts as loading, before any custom no-data text or image can be set.
        setErrorType(2);
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setNoDataContent(String content) {
        noDataContent = content;
    }

    public void setErrorImag(int resId) {
        errorImag = resId;
    }

    public void setErrorType(int type) {
        errorType = type;
        // Only 4 hides the view. Any other value, including an unknown one, shows it.
        setVisibility(type == 4 ? GONE : VISIBLE);
        progressBar.setVisibility(type == 2 ? VISIBLE : GONE);
        // Every type other than 1 and 2 gets the no-data text, including 4, even though the view
        // is then hidden.
        textView.setText(type == 1 ? R.string.error_view_load_error : type == 2 ? R.string.loading : R.string.error_view_no_data);
        if (type == 3 && noDataContent != null) {
            textView.setText(noDataContent);
        }
        // The image appears above the text only in state 3. Passing 0 otherwise clears any image
        // left from an earlier state.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, type == 3 ? errorImag : 0, 0, 0);
        // 只有出错时拦截点击，其余状态让下面的列表照常下拉
        setClickable(type == 1);
    }
}
