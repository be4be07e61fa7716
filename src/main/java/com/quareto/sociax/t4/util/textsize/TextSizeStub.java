package com.quareto.sociax.t4.util.textsize;

/**
 * 字体样本
 */
public class TextSizeStub {
}
