package com.quareto.sociax.constant;

/**
 * 认证相关常量
 */
public class Verify {
    /**
     * 认证附件最多张数
     */
    public static final int MAX_ATTACH_COUNT = 4;
}
