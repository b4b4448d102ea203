/*
 * Sends a user name, a code and a new password to RESET_PWD_CODE and reads a plain BaseResponse.
 * Unlike RequestResetPwdCodeRequest, its needToken returns false. It is not retried and gives no
 * cache key.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class ResetPwdRequest extends BaseRequest {
    @SerializedName("user_name")
    private String username;

    private String code;

    /**
     * The Java name is newPassword and the JSON key is new_pwd. code has no annotation, so it goes
     * out under code.
     */
    @SerializedName("new_pwd")
    private String newPassword;

    public ResetPwdRequest(String username, String code, String newPassword) {
        this.username = username;
        this.code = code;
        this.newPassword = newPassword;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.RESET_PWD_CODE;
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
        return false;
    }
}
