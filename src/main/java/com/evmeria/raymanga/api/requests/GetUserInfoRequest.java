/*
 * Describes a user-info fetch that carries an access token in the body under access_token and also
 * reports needToken as true. Retries are off, the cache key is null and the timeout is 0.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.GetUserInfoResponse;

public class GetUserInfoRequest extends BaseRequest {

    /**
     * Held as a plain body field, apart from the needToken flag below.
     */
    @SerializedName("access_token")
    private String accessToken;

    public GetUserInfoRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_USER_INFO;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return GetUserInfoResponse.class;
    }

    @Override
    public boolean canRetry() {
        return false;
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
    public boolean needToken() {
        return true;
    }
}
