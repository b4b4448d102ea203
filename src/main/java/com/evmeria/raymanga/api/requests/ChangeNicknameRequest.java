/*
 * Sets a new nickname via CHANGE_NICKNAME, sent as nick_name, and reads the reply as a plain
 * BaseResponse. It needs a token, is not retried, and has a null cache key with a zero timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class ChangeNicknameRequest extends BaseRequest {
    @SerializedName("nick_name")
    private String nickname;

    /**
     * The nickname is stored unchecked, so empty or null values reach serialization as they are.
     */
    public ChangeNicknameRequest(String nickname){
        this.nickname = nickname;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.CHANGE_NICKNAME;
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
    public boolean canRetry() {
        return false;
    }

    @Override
    public boolean needToken() {return true;}
}
