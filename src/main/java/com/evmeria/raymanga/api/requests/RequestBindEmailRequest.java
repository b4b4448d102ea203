/*
 * Sends a user id and an email address to REQUEST_BIND_EMAIL with a token and reads a plain
 * BaseResponse. It is not retried and gives no cache key with a zero-second timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class RequestBindEmailRequest extends BaseRequest {
    /**
     * Gson writes this as user_id, while email keeps its field name as its key.
     */
    @SerializedName("user_id")
    private int userId;

    private String email;

    public RequestBindEmailRequest(int userId, String email) {
        this.userId = userId;
        this.email = email;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.REQUEST_BIND_EMAIL;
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
