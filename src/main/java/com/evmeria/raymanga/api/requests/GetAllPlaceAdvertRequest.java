/*
 * Describes a fetch of all placement adverts with no parameters. It needs no token, allows
 * retries, and has a cache timeout of 7200.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.GetAllPlaceAdvertResponse;

public class GetAllPlaceAdvertRequest extends BaseRequest {

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_ALL_PLACE_ADVERT;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return GetAllPlaceAdvertResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public String getCacheKey() {
        // A fixed key shared by every instance. This fits because the request carries no fields
        // that could vary.
        return "GetAllPlaceAdvert";
    }

    @Override
    public int getCacheTimeoutSec() {
        return 7200;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
