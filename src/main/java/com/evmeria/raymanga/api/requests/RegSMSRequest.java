/*
 * Sends a phone number to REQUEST_REG_SMS and reads the reply as a LoginResponse. It needs no
 * token, is not retried and gives no cache key.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.LoginResponse;

public class RegSMSRequest extends BaseRequest {
    /**
     * No SerializedName is present, so Gson uses the key phone.
     */
    private String phone;

    public RegSMSRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.REQUEST_REG_SMS;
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
