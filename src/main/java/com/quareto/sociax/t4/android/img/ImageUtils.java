/*
 * Prepares local images for upload: compressImage streams the file as is or a downscaled JPEG
 * copy, and selectedPaths holds the paths picked so far, which other screens such as PhotoActivity
 * read and change.
 */
package com.quareto.sociax.t4.android.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 图片工具
 */
public class ImageUtils {
    /**
     * 发布时已选择的本地图片
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * 上传用的图片：raw 为 true 时是原图，否则缩到长边不超过 1280 像素的 JPEG。读不出时为 null
     */
    public static InputStream compressImage(String path, boolean raw) {
        if (raw) {
            try {
                return new FileInputStream(path);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits: a 4000x3000 photo goes 1, 2, 4, since
        // 4000 / 4 = 1000 is at most 1280, and decodes at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // The bytes are already copied into the output stream, so the bitmap can be freed before
        // returning.
        bitmap.recycle();
        return new ByteArrayInputStream(out.toByteArray());
    }
}
