/*
 * Gson target for a photo upload reply: a list of entries, each holding an uploaded photo's id.
 */
package com.quareto.sociax.t4.android.event;

import java.util.List;

/**
 * 上传图片的结果：{"photos":[{"id":..},..]}
 */
public class EventPhotosBean {
    private List<PhotosBean> photos;

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public static class PhotosBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
