/*
 * Sends a refresh token together with a UniqueInfo to REFRESH_TOKEN and reads the reply as a
 * RefreshTokenResponse. Its needToken returns false and its canRetry returns true. It gives no
 * cache key and a zero-second timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UniqueInfo;
import com.evmeria.raymanga.api.response.RefreshTokenResponse;

public class RefreshTokenRequest extends BaseRequest {
    /**
     * Gson writes this as refresh_token. The constructor stores the string unchanged, with no null
     * or empty check.
     */
    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("unique_info")
    private UniqueInfo uniqueInfo;

    public RefreshTokenRequest(String refreshToken, UniqueInfo uniqueInfo) {
        this.refreshToken = refreshToken;
        this.uniqueInfo = uniqueInfo;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.REFRESH_TOKEN;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return RefreshTokenResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 0;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
