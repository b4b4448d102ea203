/*
 * Describes an update-check call with no parameters. It names the endpoint and response type,
 * needs no token, turns retries off, and returns a null cache key with a timeout of 0.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.CheckUpdateResponse;

public class CheckUpdateRequest extends BaseRequest {
    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.CHECK_UPDATE;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return CheckUpdateResponse.class;
    }

    @Override
    public boolean canRetry() {
        // Retries are off here, although most read-style requests in this package allow them.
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
        return false;
    }
}
