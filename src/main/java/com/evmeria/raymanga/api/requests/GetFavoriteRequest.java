/*
 * Describes a fetch of favorites with no parameters. It needs a token, allows retries, and returns
 * a null cache key with a timeout of 600.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.GetFavoriteResponse;

public class GetFavoriteRequest extends BaseRequest {

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_USER_FAVORITE;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return GetFavoriteResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public String getCacheKey() {
        // The key is null although the timeout is 600, the same pairing as in GetDailyTaskRequest.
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
