/*
 * Carries what the detail screen returns to EventCreateActivity: the text plus uploaded photo ids
 * or a video id. It is Serializable so it can travel as an intent extra.
 */
package com.quareto.sociax.t4.android.event;

import java.io.Serializable;

/**
 * 活动详情：文字、已上传图片的 id（逗号分隔）或视频 id
 */
public class EventDetailBean implements Serializable {
    private String content;
    private String photo_ids;
    private String video_id;

    /**
     * Any field may be null; the submit copies each into the request as it stands.
     */
    public EventDetailBean(String content, String photo_ids, String video_id) {
        this.content = content;
        this.photo_ids = photo_ids;
        this.video_id = video_id;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto_ids() {
        return photo_ids;
    }

    public String getVideo_id() {
        return video_id;
    }

    @Override
    public String toString() {
        return "EventDetailBean{content=" + content + ", photo_ids=" + photo_ids + ", video_id=" + video_id + "}";
    }
}
