package com.yixia.camera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain stand-in for the VCamera SDK's video compressor under its shrunk name (a native codec
 * that can't be had here): a(path) writes the video unchanged to "compressed_<name>" beside it
 * and hands back that file's path, or the given path if it can't be written.
 */
public class d {

    public static String a(String path) {
        File in = new File(path);
        File out = new File(in.getParentFile(), "compressed_" + in.getName());
        byte[] buffer = new byte[8192];
        try {
            InputStream input = new FileInputStream(in);
            OutputStream output = new FileOutputStream(out);
            for (int n; (n = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, n);
            }
            input.close();
            output.close();
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
