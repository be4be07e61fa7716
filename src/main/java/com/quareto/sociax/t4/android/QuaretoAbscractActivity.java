/*
 * Base activity that builds its own screen. A vertical LinearLayout holds an optional title bar on
 * top, followed by the layout from getLayoutId. The title bar is the first non-null result of the
 * three title hooks, and its right button uses the first non-null of the three right-side listener
 * hooks. After the content view is set, ButterKnife binds the views and one fragment transaction
 * is begun for subclasses to use. handleAuthFailure logs the user out and closes the screen.
 */
package com.quareto.sociax.t4.android;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.thinksnsbase.activity.widget.LoadingView;

import butterknife.ButterKnife;

/**
 * Activity 基类：标题栏 + getLayoutId() 的内容
 */
public abstract class QuaretoAbscractActivity extends AppCompatActivity {
    protected FragmentTransaction fragmentTransaction;
    /**
     * 当前使用的标题栏
     */
    protected CustomTitle titleView;
    /**
     * 子类可在 createTitle() 中赋值后交给 super.createTitle()
     */
    protected CustomTitle customTitle;
    /**
     * 加载中的提示，子类在自己的布局里找到后赋值
     */
    protected LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform's onCreate is reached only through initActivity, so subclasses must call
        // super.onCreate.
        initActivity(savedInstanceState);
    }

    protected void createActivity(Bundle savedInstanceState) {
        initActivity(savedInstanceState);
    }

    /**
     * 标题栏依次取 createTitle()、createTitleBar()、getCustomTitle() 中第一个不为空的
     */
    protected void initActivity(Bundle savedInstanceState) {
        // Runs the platform onCreate first, so the window exists before the title and content are
        // built.
        super.onCreate(savedInstanceState);
        titleView = createTitle();
        if (titleView == null) {
            titleView = createTitleBar();
        }
        if (titleView == null) {
            titleView = getCustomTitle();
        }
        // Content is placed below the title, and the title bar spans the full width at its natural
        // height.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (titleView != null) {
            titleView.setCenterText(getTitleText());
            titleView.setRightClickListener(getRightListener());
            root.addView(titleView.getTitleLayout(), LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // A layout id of 0 means no content layout; it is the default from getLayoutResId.
        if (getLayoutId() != 0) {
            getLayoutInflater().inflate(getLayoutId(), root, true);
        }
        setContentView(root);
        // Binding happens after setContentView, so ButterKnife can find the views from the
        // inflated layout.
        ButterKnife.bind(this);
        // One transaction is begun per activity. It is committed once by the subclass, as
        // ActivityFind.show does.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
    }

    /**
     * Priority order is right-click listener, then more listener, then submit listener; null when
     * none is given.
     */
    private View.OnClickListener getRightListener() {
        View.OnClickListener listener = getRightClickListener();
        if (listener == null) {
            listener = getMoreClickListener();
        }
        if (listener == null) {
            listener = getSubmitListener();
        }
        return listener;
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    public String getTitleText() {
        return null;
    }

    protected CustomTitle createTitle() {
        return customTitle;
    }

    protected CustomTitle createTitleBar() {
        return null;
    }

    protected CustomTitle getCustomTitle() {
        return null;
    }

    public int getMenuId() {
        return 0;
    }

    public View.OnClickListener getRightClickListener() {
        return null;
    }

    public View.OnClickListener getMoreClickListener() {
        return null;
    }

    public View.OnClickListener getSubmitListener() {
        return null;
    }

    public View.OnClickListener createNewWeiboListener() {
        return null;
    }

    /**
     * 重新加载页面内容
     */
    public void refreshContent() {
    }

    public void onRefresh() {
    }

    /**
     * 令牌失效：退出登录并关闭页面
     */
    public void handleAuthFailure() {
        // The saved user and the static tokens are cleared before the activity finishes.
        Quareto.clearCurrentUser();
        finish();
    }
}
