package com.quareto.sociax.thinksnsbase.exception;

/**
 * 数据不完整，无法生成模型
 */
public class DataInvalidException extends Exception {
}
