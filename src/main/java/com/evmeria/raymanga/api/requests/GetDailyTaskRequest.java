/*
 * Describes a fetch of daily tasks with no parameters. It needs a token and allows retries. It
 * returns a null cache key with a timeout of 600, so nothing from the request itself ever goes
 * into a key.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.GetDailyTaskResponse;

public class GetDailyTaskRequest extends BaseRequest {

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_DAILY_TASK;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return GetDailyTaskResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 600;
    }

    @Override
    public boolean needToken() {
        return true;
    }
}
