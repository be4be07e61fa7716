package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.a;
import com.scwang.smartrefresh.layout.b.c;

/**
 * Stand-in for SmartRefreshLayout (pull to refresh and load more), under the shrunk names the
 * code calls: a plain layout holding its content. A drag down while the content is at its top
 * refreshes; a drag up while it is at its bottom loads more.
 * a(c) / a(a) set the refresh / load-more listener, a(boolean) enables load-more, b(boolean)
 * enables refresh, m() / n() finish refresh / load-more, q() refreshes at once.
 */
public class SmartRefreshLayout extends FrameLayout implements h {
    private c refreshListener;
    private a loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private float downY;
    /**
     * 1 dragging down to refresh, -1 dragging up to load more, 0 none
     */
    private int dragging;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void a(c listener) {
        refreshListener = listener;
    }

    public void a(a listener) {
        loadmoreListener = listener;
    }

    public void a(boolean enable) {
        enableLoadmore = enable;
    }

    public void b(boolean enable) {
        enableRefresh = enable;
    }

    public void m() {
        refreshing = false;
    }

    public void n() {
        loading = false;
    }

    public void q() {
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.a_(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        return true;
    }

    private boolean drag(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0 && dy > touchSlop && enableRefresh && !refreshing && !content.canScrollVertically(-1)) {
                    dragging = 1;
                } else if (dragging == 0 && dy < -touchSlop && enableLoadmore && !loading && !content.canScrollVertically(1)) {
                    dragging = -1;
                }
                if (dragging != 0) {
                    content.setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragging == 1) {
                    q();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragging == -1 && loadmoreListener != null) {
                    loading = true;
                    loadmoreListener.a(this);
                }
                dragging = 0;
                break;
        }
        return dragging != 0;
    }
}
