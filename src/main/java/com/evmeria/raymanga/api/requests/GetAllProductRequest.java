/*
 * Describes a fetch of all products with no parameters. It needs no token and allows retries.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.GetAllProductResponse;

public class GetAllProductRequest extends BaseRequest {

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_ALL_PRODUCT;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return GetAllProductResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public String getCacheKey() {
        // The key is null while the timeout below is 600000; the two values are set independently
        // of each other here.
        return null;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 600000;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
