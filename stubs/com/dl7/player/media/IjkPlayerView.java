package com.dl7.player.media;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain stand-in for the IjkPlayerView video player (a renderer with native codecs that can't be
 * had here), under the shrunk names the app calls: it shows the preview image a_4, takes the
 * video path and reports whether it plays or is paused, in a line of text; nothing is decoded.
 * e() init, b(String) title, k() builder flag, a(String) video path, c(int) quality, f() start,
 * h() isPlaying, j() pause, a()/b()/c() onResume/onPause/onDestroy, a(Configuration),
 * a(int keyCode) handled key, d() handled back; plus the OK button of the app's fork.
 */
public class IjkPlayerView extends FrameLayout {
    public ImageView a_4;
    private TextView status;
    private Button okButton;
    private String path;
    private boolean playing;

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        a_4 = new ImageView(context);
        addView(a_4, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));
        okButton = new Button(context);
        okButton.setText("确定");
        okButton.setVisibility(GONE);
        addView(okButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    public IjkPlayerView e() {
        return this;
    }

    public IjkPlayerView b(String title) {
        return this;
    }

    public IjkPlayerView k() {
        return this;
    }

    public IjkPlayerView a(String videoPath) {
        path = videoPath;
        return this;
    }

    public IjkPlayerView c(int quality) {
        return this;
    }

    public void f() {
        playing = true;
        showStatus();
    }

    public boolean h() {
        return playing;
    }

    public void j() {
        playing = false;
        showStatus();
    }

    private void showStatus() {
        status.setText((playing ? "playing " : "paused ") + path);
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void a(Configuration newConfig) {
    }

    public boolean a(int keyCode) {
        return false;
    }

    public boolean d() {
        return false;
    }

    public void setSeekBarSecondary(int percent) {
    }

    public void setOkBtnClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        okButton.setVisibility(VISIBLE);
    }
}
