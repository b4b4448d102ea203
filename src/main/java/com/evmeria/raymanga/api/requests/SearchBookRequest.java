/*
 * Searches books by keyword one page at a time at SEARCH_BOOK, without a token. Retry is allowed
 * and the timeout is ten minutes. The cache key joins the keywords and the page number, so each
 * page gets its own key.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.SearchBookResponse;

public class SearchBookRequest extends BaseRequest {
    @SerializedName("key_words")
    private String keywords;

    @SerializedName("page_num")
    private int pageNum;

    /**
     * @param keywords 搜索关键字
     * @param pageNum 页码
     */
    public SearchBookRequest(String keywords, int pageNum) {
        this.keywords = keywords;
        this.pageNum = pageNum;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.SEARCH_BOOK;
    }

    @Override
    public String getCacheKey() {
        // Joins the two with an underscore, so "cat" and page 2 give "cat_2". A null keywords
        // value becomes "null_2" through string concatenation rather than throwing.
        return keywords + "_" + String.valueOf(pageNum);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return SearchBookResponse.class;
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
