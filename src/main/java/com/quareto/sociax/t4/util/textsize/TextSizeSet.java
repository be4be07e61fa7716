/*
 * Supplies small, middle and big dimension resource ids that TextSizeManager chooses between.
 */
package com.quareto.sociax.t4.util.textsize;

/**
 * 三种字体尺寸的集合
 */

public interface TextSizeSet {
    int getSmallTextSize();
    int getMiddleTextSize();
    int getBigTextSize();
}
