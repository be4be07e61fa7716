/*
 * Carousel ad built from a JSON object, keeping only its image address.
 */
package com.quareto.sociax.t4.model;

import org.json.JSONObject;

/**
 * 轮播广告
 */
public class ModelAds {
    private String image;

    public ModelAds(JSONObject json) {
        // optString never returns null, so a missing key still leaves a non-null value here.
        image = json.optString("image");
    }

    public String getImage() {
        return image;
    }
}
