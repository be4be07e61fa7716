/*
 * Starts the system camera with request code 155 and tells it to save into a new file under the
 * external storage directory. The file is remembered so that getPhotoPath can check it once the
 * result comes back; before openCamera runs, it returns null.
 */
package com.quareto.sociax.t4.android.temp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 调用相机拍照，结果在 onActivityResult 的 155 中取 getPhotoPath()
 */
public class CameraCapture {
    private Activity activity;
    private File photoFile;

    public CameraCapture(Activity activity) {
        this.activity = activity;
    }

    public void openCamera() {
        File dir = new File(Environment.getExternalStorageDirectory(), "quareto/image_cache");
        dir.mkdirs();
        // The name is the current time in milliseconds, so each call targets a new file and
        // replaces the one remembered before.
        photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)), 155);
    }

    /**
     * 拍好的照片，相机没有写入时为 null
     */
    public String getPhotoPath() {
        return photoFile != null && photoFile.exists() ? photoFile.getAbsolutePath() : null;
    }
}
