/*
 * Gson target for a video upload reply, holding the uploaded video's id.
 */
package com.quareto.sociax.t4.android.event;

/**
 * 上传视频的结果：{"videoId":..}
 */
public class EventVideoBean {
    private int videoId;

    public int getVideoId() {
        return videoId;
    }

    @Override
    public String toString() {
        return "EventVideoBean{videoId=" + videoId + "}";
    }
}
