/*
 * Holds the app configuration as two nested Serializable groups, read through getters. There are
 * no setters, so values arrive only through deserialisation, and either group is null when it is
 * absent.
 */
package com.quareto.sociax.modle;

import java.io.Serializable;

/**
 * App 基本配置，由 PrefUtils 序列化保存
 */
public class AppConfigModel implements Serializable {
    private WordLimit wordLimit;
    private PostContentAuthen postContentAuthen;

    public WordLimit getWordLimit() {
        return wordLimit;
    }

    public PostContentAuthen getPostContentAuthen() {
        return postContentAuthen;
    }

    /**
     * 各处的字数限制，"0" 或空为不限
     */
    public static class WordLimit implements Serializable {
        /**
         * Kept as a String, so callers must parse it.
         */
        public String informationComment;
    }

    /**
     * 发布内容是否需要认证，0 为不需要
     */
    public static class PostContentAuthen implements Serializable {
        private int postContentAuthenByAndroid;

        public int getPostContentAuthenByAndroid() {
            return postContentAuthenByAndroid;
        }
    }
}
