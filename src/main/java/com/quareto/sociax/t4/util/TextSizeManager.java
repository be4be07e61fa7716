/*
 * Holds the app-wide text size level in a lazily created singleton, loaded from and saved to the
 * "text_size" shared preferences. Callers first set a TextSizeSet, then call getTextSize, which
 * resolves the set's small, middle or big dimension for level -1, 0 or 1. The set is cleared after
 * each lookup, so every getTextSize needs its own setFontType before it.
 */
package com.quareto.sociax.t4.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.util.textsize.TextSizeSet;
import com.quareto.sociax.thinksnsbase.base.BaseApplication;

/**
 * 字体大小管理器
 */

public class TextSizeManager {

    private static volatile TextSizeManager instance;

    // 字体类型设置
    private TextSizeSet fontType;

    // 尺寸
    private int size = -1;

    //单例模式创建出字体大小管理器
    public static TextSizeManager getInstance() {
        // Double-checked locking; volatile on instance makes the constructed object visible to
        // other threads.
        if (instance == null) {
            synchronized (TextSizeManager.class) {
                if (instance == null) {
                    instance = new TextSizeManager();
                }
            }
        }
        return instance;
    }

    // 得到当前字体大小
    public int getSize() {
        return size;
    }

    // 设置要管理的字体类型
    public TextSizeManager setFontType(TextSizeSet fontType) {
        this.fontType = fontType;
        return this;
    }

    // 获取字体大小
    public float getTextSize() {
        if (fontType == null)
            try {
                throw new Exception("请先调用setFontType");
            } catch (Exception e) {
                e.printStackTrace();
            }

        float fontSizePx = 0;

        // Any level other than -1, 0 or 1 matches no case and yields 0.
        switch (size) {
            case -1:
                fontSizePx = BaseApplication.getAppContext().getResources().getDimension(fontType.getSmallTextSize());
                break;
            case 0:
                fontSizePx = BaseApplication.getAppContext().getResources().getDimension(fontType.getMiddleTextSize());
                break;
            case 1:
                fontSizePx = BaseApplication.getAppContext().getResources().getDimension(fontType.getBigTextSize());
                break;
        }

        fontType = null;
        return fontSizePx;
    }

    // 更改字体大小
    public void setSize(int size) {
        SharedPreferences prefs = Quareto.getContext().getSharedPreferences("text_size", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("size_of_text", size);
        // commit writes synchronously before the in-memory level changes.
        editor.commit();
        this.size = size;
    }

    // 读取字体大小
    private void loadSize() {
        SharedPreferences prefs = Quareto.getContext().getSharedPreferences("text_size", Context.MODE_PRIVATE);
        // -1, the small size, is the default when nothing has been saved.
        size = prefs.getInt("size_of_text", -1);
    }

    private TextSizeManager() {
        loadSize();
    }
}
