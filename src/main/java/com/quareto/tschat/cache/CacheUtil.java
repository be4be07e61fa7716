/*
 * Saves and reads Serializable objects as Java-serialized files, each named by its key, in the app
 * cache directory. All failures are caught: saveObject reports them as false and readObject as
 * null. A cache counts as stale only when its file is absent, not by its age.
 */
package com.quareto.tschat.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 列表缓存：每个 key 一个文件，放在应用的缓存目录
 */
public class CacheUtil {

    public static boolean saveObject(Context context, Serializable object, String key) {
        try {
            // An existing file for the same key is overwritten.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(context, key)));
            out.writeObject(object);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 没有缓存或读取失败时返回 null
     */
    public static Serializable readObject(Context context, String key) {
        // A null context or a missing file returns null without opening a stream.
        if (context == null || !getFile(context, key).exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFile(context, key)));
            Serializable object = (Serializable) in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 缓存不存在即失效
     */
    public static boolean isCacheDataFailure(Context context, String key) {
        return context == null || !getFile(context, key).exists();
    }

    private static File getFile(Context context, String key) {
        return new File(context.getCacheDir(), key);
    }
}
