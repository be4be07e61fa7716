/*
 * Tests MediaUploadTask, which posts a video, its cover and extra pictures in one request to an
 * API URL built from the given parameters, shows progress in a notification and passes the
 * response body to its callback. upload() copies resource files into the app's files directory,
 * runs the task and waits for its first callback value. The cases are a successful upload storing
 * four file parts, a refused token that signs the user out and finishes the open screen, and a
 * failed request that hands null to the callback.
 */
package com.quareto.sociax.t4.android.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.JsonObject;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.api.ConfigApi;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.event.EventCommentActivity;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MediaUploadTaskTest {

    /**
     * Copies a classpath resource from /server/files/ under a new name; Files.copy fails if the
     * target exists, so each name is used once per test.
     */
    private static File file(String name, String from) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        InputStream in = MediaUploadTaskTest.class.getResourceAsStream("/server/files/" + from);
        Files.copy(in, file.toPath());
        return file;
    }

    /**
     * Builds the task from the URL and parameters, adds two pictures, runs it with a video and a
     * cover file, and returns the first value the callback gets.
     */
    private static String upload(String url, Map params) throws Exception {
        MediaUploadTask task = new MediaUploadTask(RuntimeEnvironment.getApplication(), Uri.parse(url).buildUpon(), params);
        task.setImagePaths(false, Arrays.asList(file("lawn.png", "face1.png").getPath(), file("hill.png", "face2.png").getPath()));
        final List<String> result = new ArrayList<>();
        // ArrayList accepts null, so a null result still ends the wait below and is returned as
        // is.
        task.setCallback(result::add);
        task.execute(file("ride.mp4", "verify1.png"), file("cover.png", "face1.png"));
        Net.until(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void sendsTheVideoCoverAndPicturesInOnePostWithProgress() throws Exception {
        String body = upload(ApiCallbacks.getApiUrl(), ConfigApi.buildParams("Event", "uploadVideo"));
        assertTrue(body.contains("\"videoId\":1"));
        assertTrue(body.contains("操作成功"));
        JsonObject files = SignedInQuareto.server.store().getAsJsonArray("event_videos").get(0).getAsJsonObject().getAsJsonObject("files");
        // A TreeSet sorts the stored part names, so the check does not depend on the order in
        // which parts were sent.
        assertEquals("[pic, pic0, pic1, video]", new TreeSet<>(files.keySet()).toString());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Inflates the RemoteViews of notification 0 into a throwaway FrameLayout so its progress
        // text can be read.
        View progress = shadowOf(manager).getNotification(0).contentView.apply(RuntimeEnvironment.getApplication(),
                new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("100%", ((TextView) progress.findViewById(R.id.content_view_text1)).getText().toString());
    }

    @Test
    public void aRefusedTokenSignsTheUserOut() throws Exception {
        // A screen is open so that signing out can be seen to finish it.
        EventCommentActivity shown = Robolectric.buildActivity(EventCommentActivity.class).setup().get();
        Map params = ConfigApi.buildParams("Event", "uploadVideo");
        params.put("oauth_token", "expired");
        // The body with 403 is still handed on, and the user is signed out.
        assertTrue(upload(ApiCallbacks.getApiUrl(), params).contains("403"));
        assertNull(Quareto.getCurrentUser());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aFailedPostHandsOnNothing() throws Exception {
        // An unknown action fails and the callback gets null, and unlike the 403 case the user
        // stays signed in.
        assertNull(upload(ApiCallbacks.getApiUrl(), ConfigApi.buildParams("Event", "nowhere")));
        assertTrue(Quareto.getCurrentUser() != null);
    }
}
