/*
 * Sends a username, a password and a UniqueInfo object to the LOGIN endpoint and reads the reply
 * as a LoginResponse. It needs no token, is not retried, and gives no cache key with a zero-second
 * timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UniqueInfo;
import com.evmeria.raymanga.api.response.LoginResponse;

public class LoginRequest extends BaseRequest {
    /**
     * username and password have no SerializedName, so Gson uses the field names themselves as the
     * JSON keys.
     */
    private String username;
    private String password;

    @SerializedName("unique_info")
    private UniqueInfo uniqueInfo;

    public LoginRequest(String username, String password, UniqueInfo uniqueInfo) {
        this.username = username;
        this.password = password;
        // The UniqueInfo reference is stored as given, with no null check.
        this.uniqueInfo = uniqueInfo;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.LOGIN;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return LoginResponse.class;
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
        return false;
    }
}
