/*
 * Compresses an image file by passing its path to ImageUtils.compressImage and returning the
 * resulting stream.
 */
package com.quareto.sociax.unit;

import com.quareto.sociax.t4.android.img.ImageUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 图片压缩
 */
public class Compress {

    public static InputStream compressPic(File file) {
        return ImageUtils.compressImage(file.getPath(), false);
    }
}
