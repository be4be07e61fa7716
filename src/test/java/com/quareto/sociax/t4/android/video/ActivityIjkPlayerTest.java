/*
 * Robolectric tests for the video player activity. A local file plays straight from its path with
 * no proxy cache, and a remote URL under the site address goes through the app's shared proxy. A
 * missing url leaves the player stopped and shows an error toast. With the OK button shown,
 * choosing a video returns it to ActivityCreateBase, compressed only when it is larger than 2 MiB.
 * The helpers start the activity from intent extras, find its player view and make files of an
 * exact size in a temporary folder.
 */
package com.quareto.sociax.t4.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caa.vocaa.R;
import com.dl7.player.media.IjkPlayerView;
import com.quareto.sociax.Net;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.weibo.ActivityCreateBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class ActivityIjkPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ActivityIjkPlayer play(Intent intent) {
        // setup() runs create, start and resume, so the activity has read its extras and started
        // playback before the test asserts anything.
        return Robolectric.buildActivity(ActivityIjkPlayer.class, intent).setup().get();
    }

    private static IjkPlayerView player(Activity activity) {
        return (IjkPlayerView) activity.findViewById(R.id.player_view);
    }

    /**
     * setLength makes a file of exactly size bytes without writing any content. For example, 2 *
     * 1024 * 1024 gives 2097152 bytes, which is the threshold case. Only the path and the length
     * of these files matter to the tests.
     */
    private String video(String name, long size) throws Exception {
        File file = folder.newFile(name);
        RandomAccessFile data = new RandomAccessFile(file, "rw");
        data.setLength(size);
        data.close();
        return file.getAbsolutePath();
    }

    /**
     * Remote test URLs are built under the first entry of site_url, so the activity treats them as
     * coming from the site.
     */
    private static String site() {
        return Quareto.getContext().getResources().getStringArray(R.array.site_url)[0];
    }

    @Test
    public void playsALocalFileDirectly() throws Exception {
        String path = video("clip.mp4", 1000);
        ActivityIjkPlayer activity = play(new Intent().putExtra("url", path)
                .putExtra("preview_url", site() + "files/face1.png"));
        assertTrue(player(activity).isPlaying());
        // playUrl and proxyCache are private fields read by reflection, so renaming them in the
        // activity breaks these assertions.
        assertEquals(path, ReflectionHelpers.getField(activity, "playUrl"));
        assertNull(ReflectionHelpers.getField(activity, "proxyCache"));
    }

    @Test
    public void remoteVideosGoThroughTheCacheProxyAndNoUrlIsAnError() {
        String url = site() + "files/clip.mp4";
        ActivityIjkPlayer activity = play(new Intent().putExtra("url", url));
        assertSame(Quareto.getProxy(), ReflectionHelpers.getField(activity, "proxyCache"));
        assertEquals(url, ReflectionHelpers.getField(activity, "playUrl"));
        assertTrue(player(activity).isPlaying());

        // This is a second activity built with no url extra at all.
        assertFalse(player(play(new Intent())).isPlaying());
        assertEquals("视频读取错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The helper clicks the player's child at index 2, so it depends on that child order. Playback
     * must stop, and the helper then waits for the activity to finish with RESULT_OK.
     */
    private ActivityIjkPlayer choose(String path) {
        final ActivityIjkPlayer activity = play(new Intent().putExtra("url", path).putExtra("show_ok_btn", true));
        player(activity).getChildAt(2).performClick();
        assertFalse(player(activity).isPlaying());
        Net.until(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    @Test
    public void okReturnsTheVideoCompressingOnlyFilesOver2Mb() throws Exception {
        // videoCompressed is static and outlives activities and tests, so it is reset before the
        // first check.
        ActivityIjkPlayer.videoCompressed = false;
        // A file of exactly 2 MiB is returned as it is and one byte more is compressed, which
        // shows that the limit is strictly greater than 2 MiB.
        String small = video("small.mp4", 2 * 1024 * 1024);
        choose(small);
        assertEquals(small, ActivityCreateBase.videoPath);
        assertFalse(ActivityIjkPlayer.videoCompressed);

        String big = video("big.mp4", 2 * 1024 * 1024 + 1);
        choose(big);
        assertTrue(ActivityIjkPlayer.videoCompressed);
        assertEquals(ActivityIjkPlayer.compressedPath, ActivityCreateBase.videoPath);
        assertFalse(big.equals(ActivityCreateBase.videoPath));
        // Only the length is compared here: the returned file has a different path from the source
        // but the same size.
        assertEquals(new File(big).length(), new File(ActivityCreateBase.videoPath).length());
    }
}
