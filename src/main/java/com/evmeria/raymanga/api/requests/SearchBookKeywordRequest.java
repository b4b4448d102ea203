/*
 * Fetches search keywords for one sex value from GET_SEARCH_BOOK_KEYWORD without a token. Retry is
 * allowed, and the request gives a cache key with a ten-minute timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.SearchBookKeywordResponse;

public class SearchBookKeywordRequest extends BaseRequest {
    private int sex;

    public SearchBookKeywordRequest(int sex) {
        this.sex = sex;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_SEARCH_BOOK_KEYWORD;
    }

    @Override
    public String getCacheKey() {
        // The key is only the sex as text, so 2 gives "2". MainPageRequest builds the same string
        // for the same sex, so the key alone does not tell the two apart.
        return String.valueOf(sex);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return SearchBookKeywordResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public int getCacheTimeoutSec() {
        // 10 * 60 gives 600 seconds.
        return 10 * 60;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
