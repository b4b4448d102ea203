/*
 * Requests the list of book types from GET_BOOK_TYPE_LIST with no parameters, so the class
 * declares no body fields. The call may be retried and needs no token. It returns a null cache key
 * alongside a 600-second timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.BookTypeListResponse;

public class BookTypeListRequest extends BaseRequest {

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_BOOK_TYPE_LIST;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BookTypeListResponse.class;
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
    public boolean canRetry() {
        return true;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
