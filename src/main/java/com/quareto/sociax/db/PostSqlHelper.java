/*
 * Caches ModelPost objects in one SQLite table, each stored Java-serialised as a BLOB keyed by
 * post_id. getInstance keeps one helper per application context. addPost overwrites any earlier
 * copy, and getPostInfo deserialises it back, returning null on a miss or on any failure.
 * ModelPost must stay Serializable and compatible, or older rows stop reading and come back as
 * null.
 */
package com.quareto.sociax.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quareto.sociax.t4.model.ModelPost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 帖子详情的本地缓存，按 post_id 保存最近一次取到的帖子
 */
public class PostSqlHelper extends SQLiteOpenHelper {
    /**
     * Shared by all callers, and replaced only when the application context differs.
     */
    private static PostSqlHelper instance;
    private final Context context;

    private PostSqlHelper(Context context) {
        super(context, "post_cache.db", null, 1);
        this.context = context;
    }

    /**
     * 每个应用一个
     */
    public static synchronized PostSqlHelper getInstance(Context context) {
        // Comparing against the application context means any activity passed in reuses the same
        // helper, and no activity is held.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PostSqlHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes post_id the rowid, so each id has at most one row.
        db.execSQL("CREATE TABLE post (post_id INTEGER PRIMARY KEY, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addPost(ModelPost post) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(post);
            out.close();
            ContentValues values = new ContentValues();
            values.put("post_id", post.getPost_id());
            values.put("data", bytes.toByteArray());
            // CONFLICT_REPLACE removes the old row and inserts the new one, so saving post 5 twice
            // leaves a single row with the newest bytes.
            getWritableDatabase().insertWithOnConflict("post", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // Serialisation and database errors are only printed, so the cache keeps its previous
            // entry for that id.
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存时为 null
     */
    public ModelPost getPostInfo(int postId) {
        Cursor cursor = getReadableDatabase().query("post", new String[]{"data"}, "post_id = ?",
                new String[]{String.valueOf(postId)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // Only the first matching row is read. A deserialisation error falls through to
                // return null.
                return (ModelPost) new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0))).readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the try block returns, so the cursor is always closed.
            cursor.close();
        }
        return null;
    }
}
