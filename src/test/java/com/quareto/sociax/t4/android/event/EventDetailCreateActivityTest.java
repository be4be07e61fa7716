/*
 * Tests EventDetailCreateActivity, the screen that edits an event's text and attaches pictures or
 * one video. The screen then returns an EventDetailBean as its result once its uploads are done.
 * open builds the screen and sets the shared controller, activity and shadow fields that tap,
 * pickFromAlbum and saved then use, so open must run first in each test. Camera pictures are
 * caught through the Scanner media-store provider, which records the path the screen asks to
 * index. The test writes a real image there, standing for what the camera took. Album pictures and
 * recorded videos are returned as results with files the test writes itself.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.caa.vocaa.R;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.t4.android.verify.VerifyActivityTest;
import com.quareto.sociax.t4.android.video.MediaRecorderActivity;
import com.quareto.sociax.thinksnsbase.activity.widget.ListFaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EventDetailCreateActivityTest {
    /** The media store that Android asks to index the camera's file; keeps the file's path. */
    public static class Scanner extends VerifyActivityTest.MediaStoreProvider {
        /**
         * Static, so the test reads it without holding the provider instance. It keeps the last
         * call's argument, which is the file path of the camera shot.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the argument and then lets the parent provider answer as usual, so the
            // screen sees a normal media-store response.
            scanned = arg;
            return super.call(method, arg, extras);
        }
    }

    /**
     * Kept so a test can move the screen through pause and resume after open.
     */
    private ActivityController<EventDetailCreateActivity> controller;
    private EventDetailCreateActivity activity;
    private ShadowActivity shadow;

    /**
     * The detail_bean extra is the starting text. An empty string starts with an empty field.
     */
    private void open(String text) {
        controller = Robolectric.buildActivity(EventDetailCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailCreateActivity.class).putExtra("detail_bean", text)).setup();
        activity = controller.get();
        shadow = shadowOf(activity);
    }

    /**
     * Creates the directory if needed and copies the face1.png test resource to the given name.
     * REPLACE_EXISTING lets the same file be written again by a later test.
     */
    private static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.copy(EventDetailCreateActivityTest.class.getResourceAsStream("/server/files/face1.png"), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /**
     * Runs 200 ms of main-looper time after the click, so delayed work started by the click, such
     * as showing a panel, has happened before the next step.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Opens the attach panel, chooses the album, and answers the picker with one picture path in
     * the select_result list.
     */
    private void pickFromAlbum() throws Exception {
        tap(R.id.event_camera_iv);
        tap(R.id.event_album_ll);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        File album = picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lawn.png");
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(album.getPath()))));
    }

    /**
     * Submits and waits for the screen to finish, which happens only after its uploads end. It
     * then checks RESULT_OK and returns the bean from the result's detail_bean extra.
     */
    private EventDetailBean saved() {
        activity.findViewById(R.id.tv_title_right).performClick();
        Net.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return (EventDetailBean) shadow.getResultIntent().getSerializableExtra("detail_bean");
    }

    @Test
    public void theTextWithFacesComesBackAsItIs() {
        open("山顶集合");
        EditText text = (EditText) activity.findViewById(R.id.event_detail_et);
        assertEquals("山顶集合", text.getText().toString());
        tap(R.id.event_face_iv);
        ListFaceView faces = (ListFaceView) activity.findViewById(R.id.face_view);
        assertTrue(faces.isShown());
        // Tapping the first face appends that face's text to the end of the field, after the
        // starting text.
        faces.performItemClick(null, 0, 0);
        EventDetailBean bean = saved();
        assertEquals("山顶集合\uD83D\uDE00", bean.getContent());
        // With nothing attached, photo_ids comes back as an empty string, not null.
        assertEquals("", bean.getPhoto_ids());
    }

    @Test
    public void picturesFromTheCameraAndTheAlbumUploadAndTheirIdsComeBack() throws Exception {
        open("");
        ((EditText) activity.findViewById(R.id.event_detail_et)).setText("带上野餐垫");
        // Registers Scanner under the media store's authority, so the screen's request to index
        // the camera file reaches it and Scanner.scanned gets set.
        Robolectric.buildContentProvider(Scanner.class).create(MediaStore.AUTHORITY);
        tap(R.id.event_camera_iv);
        tap(R.id.event_camera_ll);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen chose the camera file's path before starting the camera. The test writes a
        // picture at that path, then reports success with an empty result intent.
        File shot = new File(Scanner.scanned);
        picture(shot.getParentFile(), shot.getName());
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
        pickFromAlbum();
        // Pausing and resuming must keep the attached pictures. With two pictures attached, the
        // preview grid reports 3 cells.
        controller.pause().resume();
        assertEquals(3, ((GridView) activity.findViewById(R.id.gv_preview)).getCount());

        // a video can't join the pictures
        tap(R.id.event_video_ll);
        assertEquals("不能同时上传图片和视频", ShadowToast.getTextOfLatestToast());

        // Each picture is uploaded and gets its own id, and the ids come back comma-joined in
        // order, here 1 and 2. The store then holds 2 event_photos.
        assertEquals("1,2", saved().getPhoto_ids());
        assertEquals(2, SignedInQuareto.server.store().getAsJsonArray("event_photos").size());
    }

    @Test
    public void aRecordedVideoUploadsAndItsIdComesBack() throws Exception {
        open("");
        ((EditText) activity.findViewById(R.id.event_detail_et)).setText("骑行路线");
        tap(R.id.event_video_ll);
        Intent recorder = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaRecorderActivity.class.getName(), recorder.getComponent().getClassName());

        MediaRecorderActivity recording = Robolectric.buildActivity(MediaRecorderActivity.class, recorder).setup().get();
        // The first click starts recording and the second stops it. The recorder then sets a
        // result whose video_path ends in .mp4.
        recording.findViewById(R.id.tv_record).performClick();
        recording.findViewById(R.id.tv_record).performClick();
        Intent video = shadowOf(recording).getResultIntent();
        assertTrue(video.getStringExtra("video_path").endsWith(".mp4"));

        // what the device's recorder wrote
        Files.write(new File(video.getStringExtra("video_path")).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadow.receiveResult(recorder, Activity.RESULT_OK, video);
        // a long press opens the video's menu and plays nothing
        View preview = activity.findViewById(R.id.fl_video_pre);
        // Clears earlier starts, so the null check below sees only what the long press may have
        // started.
        shadow.clearNextStartedActivities();
        long time = SystemClock.uptimeMillis();
        // The press goes down, a second of main-looper time passes, and then the finger lifts at
        // time plus 1000 ms. That hold counts as a long press rather than a tap.
        preview.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadow.getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        // A plain tap plays the video, starting an activity whose url extra is the local video
        // path.
        preview.performClick();
        assertEquals(video.getStringExtra("video_path"), shadow.getNextStartedActivity().getStringExtra("url"));
        // The video uploads and gets id 1, and the stored entry records the file under
        // files.video.
        assertEquals("1", saved().getVideo_id());
        assertTrue(SignedInQuareto.server.store().getAsJsonArray("event_videos").get(0).getAsJsonObject()
                .getAsJsonObject("files").has("video"));
    }
}
