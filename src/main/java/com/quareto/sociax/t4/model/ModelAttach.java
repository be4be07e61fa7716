/*
 * Serializable attachment made in one of two ways. It is either parsed from JSON with an id and an
 * image address, or created empty and given only an image path through setImage_url.
 */
package com.quareto.sociax.t4.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 附件：已上传的带 attach_id，本地待上传的只有路径
 */
public class ModelAttach implements Serializable {
    private String attach_id;
    private String image_url;

    /**
     * attach_id stays null on this path, and only setImage_url can fill the other field.
     */
    public ModelAttach() {
    }

    public ModelAttach(JSONObject json) {
        attach_id = json.optString("attach_id");
        image_url = json.optString("image_url");
    }

    public String getAttach_id() {
        return attach_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
