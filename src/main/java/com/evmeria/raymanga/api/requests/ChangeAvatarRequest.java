/*
 * Uploads new avatar data to CHANGE_AVATAR as the string field img_context and parses a
 * ChangeAvatarResponse. The request needs a token, is never retried, and returns a null cache key
 * with a zero timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.ChangeAvatarResponse;

public class ChangeAvatarRequest extends BaseRequest {
    @SerializedName("img_context")
    private String imgContext;

    /**
     * The image arrives as a String and is used as is, with no encoding or size check in this
     * class.
     */
    public ChangeAvatarRequest(String imgContext) {
        this.imgContext = imgContext;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.CHANGE_AVATAR;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return ChangeAvatarResponse.class;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 0;
    }

    @Override
    public boolean canRetry() {
        return false;
    }

    @Override
    public boolean needToken() {
        return true;
    }
}
