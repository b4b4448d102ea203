/*
 * Fetches main-page data for one sex value at GET_MAIN_PAGE_DATA, without a token, with retry
 * allowed and a ten-minute cache timeout keyed by that value.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.MainPageResponse;

public class MainPageRequest extends BaseRequest {
    private int sex;

    public MainPageRequest(int sex) {
        this.sex = sex;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_MAIN_PAGE_DATA;
    }

    @Override
    public String getCacheKey() {
        // The key is the sex value as text, so sex 1 gives "1". Requests that differ only in sex
        // therefore get different keys.
        return String.valueOf(sex);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return MainPageResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public int getCacheTimeoutSec() {
        // 10 * 60 gives 600 seconds, which is ten minutes.
        return 10 * 60;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
