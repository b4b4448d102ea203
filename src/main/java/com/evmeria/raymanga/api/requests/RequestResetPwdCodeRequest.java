/*
 * Sends one user name to REQUEST_RESET_PWD_CODE and reads a plain BaseResponse. It is not retried,
 * gives no cache key, and its needToken returns true.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class RequestResetPwdCodeRequest extends BaseRequest {
    /**
     * The Java name is username, but the JSON key is user_name.
     */
    @SerializedName("user_name")
    private String username;

    public RequestResetPwdCodeRequest(String username) {
        this.username = username;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.REQUEST_RESET_PWD_CODE;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public boolean canRetry() {
        return false;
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
