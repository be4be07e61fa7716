/*
 * Constants for post length limits: a fallback maximum and the value from which a limit counts as
 * unlimited.
 */
package com.quareto.sociax.t4.android.data;

public class Config {

    public static class AppConfig {
        /**
         * 服务器未设置字数限制时使用
         */
        public static final int DEFAULT_MAX_CONTENT_COUNT = 140;
        /**
         * 不小于此值的限制视为不限
         */
        public static final long DEFAULT_UNLIMITED = Integer.MAX_VALUE;
    }
}
