/*
 * Keeps the app configuration object in preferences through PrefUtils under one file and key, and
 * answers questions from it and from the current user. getInitiativeRight reads the saved
 * AppConfigModel, so saveAppConfig must have run first. getWordLimitCount turns a numeric string
 * limit into an int, where 0 means no usable limit.
 */
package com.quareto.sociax.unit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quareto.sociax.modle.AppConfigModel;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.data.Config;
import com.quareto.sociax.thinksnsbase.utils.PrefUtils;

/**
 * 应用数据的配置
 */
public class AppConfigManager {

    /**
     * 文件名称
     */
    private static final String SP_APP_CONFIG = "app_config";
    /**
     * key名称
     */
    private static final String KEY_APP_CONFIG = "app_config";


    /**
     * 调用前必须确保配置文件已经更新
     */
    public static boolean getInitiativeRight(Context context) {
        AppConfigModel appConfig = getAppConfig(context);

        if (appConfig == null) {
            return true;
        }

        //采用保守的策略
        if (appConfig.getPostContentAuthen() == null || appConfig.getPostContentAuthen().getPostContentAuthenByAndroid() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVerify() {
        boolean accredit = false;
        // True only when the current user's verification object reports 1; a missing user or
        // missing verification gives false.
        if (Quareto.getCurrentUser() == null || Quareto.getCurrentUser().getVerified() == null) {
            accredit = false;
        } else if (Quareto.getCurrentUser().getVerified().getVerified() == 1) {
            accredit = true;
        }
        return accredit;
    }


    public static void saveAppConfig(Context context, @NonNull Object appConfig) {
        PrefUtils.saveObject(context, SP_APP_CONFIG, KEY_APP_CONFIG, appConfig);
    }

    public static AppConfigModel getAppConfig(Context context) {
        // The cast throws ClassCastException if a non-null object other than an AppConfigModel was
        // saved under this key.
        return  (AppConfigModel) PrefUtils.getObject(context, SP_APP_CONFIG, KEY_APP_CONFIG);
    }

    public static int getWordLimitCount(String wordLimitCount) {
        int wordCount = 0;
        try {
            // Empty, non-digit or zero strings give 0, as does any value not below
            // Config.AppConfig.DEFAULT_UNLIMITED. For example, "500" yields 500 when that constant
            // is larger.
            wordCount = TextUtils.isEmpty(wordLimitCount) || !TextUtils.isDigitsOnly(wordLimitCount) || Integer.valueOf(wordLimitCount) == 0 ? 0 : Long.valueOf(wordLimitCount) < Config.AppConfig.DEFAULT_UNLIMITED ? (int) Long.valueOf(wordLimitCount).longValue() : 0;
        } catch (NumberFormatException e) {
            //防止Integer类型装不了这么长的数字，改用Long解析
            wordCount = Long.valueOf(wordLimitCount) < Config.AppConfig.DEFAULT_UNLIMITED ? (int) Long.valueOf(wordLimitCount).longValue() : 0;
        }

        return wordCount;
    }
}
