/*
 * Writes a Bitmap to external storage as a JPEG and returns the resulting File, or null when there
 * is nothing to write or writing fails.
 */
package com.quareto.sociax.t4.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存为文件
 */
public class BitmapFileUtil {

    /**
     * 以 JPEG 存到存储卡的 relDir 下，名为 name.jpg；没有图片或写入失败时为 null
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String name, String relDir) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), relDir);
        // Result ignored: if the directory cannot be made, opening the file throws and null is
        // returned.
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90; an existing file with the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
