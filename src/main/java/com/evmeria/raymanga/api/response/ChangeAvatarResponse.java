/*
 * Reads the img_id number and img_url string of a reply into two fields. A missing img_id leaves 0
 * and a missing img_url leaves null.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;

public class ChangeAvatarResponse extends BaseResponse {
    @SerializedName("img_id")
    private int imgId;
    @SerializedName("img_url")
    private String imgUrl;

    public int getImgId() {
        return imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
