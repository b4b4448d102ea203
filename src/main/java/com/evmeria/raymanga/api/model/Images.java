package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Image reference; imageUrl is a path that UrlUtil.getImageUrl turns into a full URL.
 */
public class Images {

    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
