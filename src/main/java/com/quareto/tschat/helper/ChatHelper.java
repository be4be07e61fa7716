/*
 * Watches the window's decor view on every global layout pass and tells one listener when the soft
 * keyboard opens or closes, reporting only when that state flips.
 */
package com.quareto.tschat.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：窗口可见区域比根视图矮四分之一以上时认为键盘弹出
 */
public class ChatHelper {
    private ChatListener chatListener;
    private boolean keyboardShown;

    public interface ChatListener {
        void onKeyboardStateChanged(boolean shown);
    }

    public ChatHelper(Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Example: a root 1920 px tall whose visible frame ends at 1200 has 720 px hidden,
                // which is more than 1920 / 4 = 480, so the keyboard counts as shown.
                boolean shown = root.getHeight() - visible.bottom > root.getHeight() / 4;
                // Repeated layouts in the same state fire nothing, and the state is tracked even
                // with no listener, so a listener set later hears only the next flip.
                if (shown != keyboardShown) {
                    keyboardShown = shown;
                    if (chatListener != null) {
                        chatListener.onKeyboardStateChanged(shown);
                    }
                }
            }
        });
    }

    public void setChatListener(ChatListener listener) {
        chatListener = listener;
    }
}
