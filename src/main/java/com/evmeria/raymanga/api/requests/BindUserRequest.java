/*
 * Links a user id with a firebase token through the BIND_USER endpoint, sent as user_id and
 * firebase_token, and reads the reply as a bare BaseResponse. It returns false from both needToken
 * and canRetry and keeps no cache key.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class BindUserRequest extends BaseRequest {
    @SerializedName("user_id")
    private int userId;

    @SerializedName("firebase_token")
    private String firebaseToken;

    /**
     * Both values are stored as given, with no check for a null token or a non-positive id.
     */
    public BindUserRequest(int userId,String firebaseToken){
        this.userId = userId;
        this.firebaseToken = firebaseToken;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.BIND_USER;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BaseResponse.class;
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
    public boolean canRetry() {return false;}

    @Override
    public boolean needToken() {return false;}
}
