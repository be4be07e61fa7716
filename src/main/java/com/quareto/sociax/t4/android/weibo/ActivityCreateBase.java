package com.quareto.sociax.t4.android.weibo;

import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

/**
 * 发布页基类
 */
public abstract class ActivityCreateBase extends QuaretoAbscractActivity {
    /**
     * 选好（必要时已压缩）的视频路径，由视频播放页写入
     */
    public static String videoPath;
}
