/*
 * Changes the password through CHANGE_PWD by sending the current and new values as old_pwd and
 * new_pwd, and reads the reply as a plain BaseResponse. The call needs a token, is never retried,
 * and returns a null cache key with a zero timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class ChangePwdRequest extends BaseRequest {
    @SerializedName("old_pwd")
    private String oldPwd;
    @SerializedName("new_pwd")
    private String newPwd;

    /**
     * Both strings are kept as given, with no check here that they differ or are non-empty.
     */
    public ChangePwdRequest(String oldPwd, String newPwd) {
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.CHANGE_PWD;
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
    public boolean needToken() {
        return true;
    }
}
