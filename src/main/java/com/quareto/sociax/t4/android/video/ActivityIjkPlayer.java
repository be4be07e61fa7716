/*
 * Plays a video named by the intent extra "url" in an IjkPlayerView, with a Glide-loaded thumbnail
 * from "preview_url". A path that exists on disk plays directly. Any other URL goes through the
 * shared HttpProxyCacheServer, whose cache progress drives the player's secondary seek bar.
 * Lifecycle, configuration, volume-key and back events are forwarded to the player. When
 * "show_ok_btn" is true, the OK button hands the video back through the static
 * ActivityCreateBase.videoPath and finishes with RESULT_OK.
 */
package com.quareto.sociax.t4.android.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.caa.vocaa.R;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dl7.player.media.IjkPlayerView;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.weibo.ActivityCreateBase;
import com.quareto.sociax.t4.component.SmallDialog;

import java.io.File;

public class ActivityIjkPlayer extends AppCompatActivity {

    /**
     * Public and static, so the value stays visible to other classes after this activity finishes;
     * only the compression branch sets it to true.
     */
    public static boolean videoCompressed = false;
    public static String compressedPath;
    private IjkPlayerView playerView;
    private String videoUrl;
    private String previewUrl;
    /**
     * Holds either the local path itself or the proxy URL; stays null when no "url" extra was
     * given.
     */
    private String playUrl;
    private boolean showOkButton;
    /**
     * Non-null only for remote videos, which is how onDestroy decides whether there is a listener
     * to unregister and a proxy to shut down.
     */
    private HttpProxyCacheServer proxyCache;

    CacheListener cacheListener = new CacheListener() {
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            // Passes the cache percentage to the seek bar's secondary progress, so the downloaded
            // portion shows behind the play position.
            playerView.setSeekBarSecondary(percentsAvailable);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_player);
        videoUrl = getIntent().getStringExtra("url");
        // A missing extra only shows a toast; the activity stays open with the thumbnail, because
        // both later setup blocks check videoUrl.
        if (videoUrl == null)
            Toast.makeText(getApplicationContext(), "视频读取错误", Toast.LENGTH_SHORT).show();
        previewUrl = getIntent().getStringExtra("preview_url");

        if (videoUrl != null) {
            // Existence on disk decides the branch: a real file path plays as is, and everything
            // else is treated as remote.
            if (new File(videoUrl).exists()) {
                playUrl = videoUrl;
            } else {
                // Remote videos are played through the caching proxy
                Quareto app = (Quareto) getApplication();
                proxyCache = Quareto.getProxy();
                // The listener is registered for this one URL and is removed again in onDestroy.
                proxyCache.registerCacheListener(cacheListener, videoUrl);
                playUrl = proxyCache.getProxyUrl(videoUrl);
            }
        }

        playerView = (IjkPlayerView) findViewById(R.id.player_view);
        Glide.with(this).load(previewUrl).fitCenter().into(playerView.mPlayerThumb);

        if (videoUrl != null) {
            // Playback starts at once at the end of this chain, using the local path or the proxy
            // URL chosen above.
            playerView.init()
                    .setTitle("")
                    .k()
                    .setVideoPath(playUrl)
                    .setMediaQuality(2)
                    .start();
        }

        showOkButton = getIntent().getBooleanExtra("show_ok_btn", false);
        if (showOkButton) {
            playerView.setOkBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerView.isPlaying()) {
                        playerView.pause();
                    }
                    final SmallDialog dialog = new SmallDialog(ActivityIjkPlayer.this, getString(R.string.compressing));
                    dialog.setCancelable(false);
                    dialog.show();
                    // Size check and compression run on a worker thread, while the non-cancelable
                    // dialog blocks other input.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Videos larger than 2 MB are compressed before being returned
                            if (new File(videoUrl).length() > 2 * 1024 * 1024) {
                                ActivityCreateBase.videoPath = com.yixia.camera.d.a(videoUrl);
                                // The compressed path is kept twice: in the shared videoPath and
                                // in compressedPath, alongside the flag.
                                compressedPath = ActivityCreateBase.videoPath;
                                videoCompressed = true;
                            } else {
                                ActivityCreateBase.videoPath = videoUrl;
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    }).start();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.onDestroy();
        if (proxyCache != null) {
            proxyCache.unregisterCacheListener(cacheListener);
            // This runs after the unregister call, so the listener is already removed when the
            // proxy stops.
            proxyCache.shutdown();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        playerView.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys that the player handles are consumed here; all other keys fall through to
        // the default handling.
        if (playerView.handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance at the back press; the activity only closes when the
        // player reports that it did not handle it.
        if (!playerView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
