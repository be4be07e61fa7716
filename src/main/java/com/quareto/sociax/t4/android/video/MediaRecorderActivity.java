/*
 * Records a video with MediaRecorder into the cache directory; the record view toggles between
 * start and stop, and a null recorder means nothing is recording. A successful stop returns the
 * file's absolute path under "video_path" with RESULT_OK and closes the screen. A failed start
 * frees the recorder and shows record_failed, so the next tap tries again.
 */
package com.quareto.sociax.t4.android.video;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

import java.io.File;

/**
 * 用系统的 MediaRecorder 录一段视频：点“录制”开始，点“完成”结束，返回 "video_path"
 */
public class MediaRecorderActivity extends QuaretoAbscractActivity {
    private MediaRecorder recorder;
    private File videoFile;
    private TextView recordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordView = (TextView) findViewById(R.id.tv_record);
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    start();
                } else {
                    stop();
                }
            }
        });
    }

    private void start() {
        // A new timestamped file such as video_<millis>.mp4 is chosen on every start, so earlier
        // recordings are not overwritten.
        videoFile = new File(Quareto.getCachePath(), "video_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // output file, then preview surface, prepare and start. Calling them out of order
            // throws IllegalStateException, which the catch below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(((SurfaceView) findViewById(R.id.sv_recorder)).getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            recordView.setText(R.string.record_stop);
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing and clearing recorder puts the toggle back into the not-recording state.
            recorder.release();
            recorder = null;
            ToastUtil.showToast(R.string.record_failed);
        }
    }

    private void stop() {
        recorder.stop();
        recorder.release();
        recorder = null;
        setResult(RESULT_OK, new Intent().putExtra("video_path", videoFile.getAbsolutePath()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recorder still set at this point means the screen closed mid-recording, and releasing
        // it frees the camera and microphone.
        if (recorder != null) {
            recorder.release();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_recorder_activity;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.record_title);
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this);
    }
}
