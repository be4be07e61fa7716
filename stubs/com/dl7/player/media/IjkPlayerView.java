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
 * had here), under the names the app calls: it shows the preview image mPlayerThumb, takes the
 * video path and reports whether it plays or is paused, in a line of text; nothing is decoded.
 * k() is a builder flag still under its shrunk name; plus the OK button of the app's fork.
 */
public class IjkPlayerView extends FrameLayout {
    public ImageView mPlayerThumb;
    private TextView status;
    private Button okButton;
    private String path;
    private boolean playing;

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mPlayerThumb = new ImageView(context);
        addView(mPlayerThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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

    public IjkPlayerView init() {
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        return this;
    }

    public IjkPlayerView k() {
        return this;
    }

    public IjkPlayerView setVideoPath(String videoPath) {
        path = videoPath;
        return this;
    }

    public IjkPlayerView setMediaQuality(int quality) {
        return this;
    }

    public void start() {
        playing = true;
        showStatus();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
        showStatus();
    }

    private void showStatus() {
        status.setText((playing ? "playing " : "paused ") + path);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public boolean handleVolumeKey(int keyCode) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void setSeekBarSecondary(int percent) {
    }

    public void setOkBtnClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        okButton.setVisibility(VISIBLE);
    }
}
