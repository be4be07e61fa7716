package com.quareto.sociax.t4.android.img;

import java.util.ArrayList;

/**
 * 图片工具
 */
public class ImageUtils {
    /**
     * 发布时已选择的本地图片
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
}
