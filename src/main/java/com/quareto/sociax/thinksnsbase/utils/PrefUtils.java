/*
 * Stores any Serializable object as a Java-serialized, Base64-encoded string under a key in a
 * private SharedPreferences file, and reads it back by reversing both steps. Both directions
 * swallow exceptions: a failed save leaves the old value in place, and a failed read returns null.
 */
package com.quareto.sociax.thinksnsbase.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 以序列化后的 Base64 文本把对象存入 SharedPreferences
 */
public class PrefUtils {

    public static void saveObject(Context context, String file, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // An object that is not serializable throws here, so nothing is written.
            out.writeObject(object);
            out.close();
            // commit writes synchronously on the calling thread.
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getObject(Context context, String file, String key) {
        String text = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
        // An absent key returns null without any decoding.
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
