/*
 * Asks GET_BOOK_PAGE_RECOMMEND for recommendations tied to one book, sent as book_id, and parses a
 * BookPageRecommendResponse. It needs a token, is not retried, and returns a null cache key with a
 * zero timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.BookPageRecommendResponse;

public class BookPageRecommendRequest extends BaseRequest {
    @SerializedName("book_id")
    private int bookId;

    /**
     * The book id is the only input, and no check is made on its value.
     */
    public BookPageRecommendRequest(int bookId){
        this.bookId = bookId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_BOOK_PAGE_RECOMMEND;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BookPageRecommendResponse.class;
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
    public boolean canRetry() {return false;}

    @Override
    public boolean needToken() {return true;}
}
