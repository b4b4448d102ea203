/*
 * Loads one book's detail from GET_BOOK_DETAIL by book_id and parses a BookDetailResponse. It
 * needs a token, may be retried, and is cacheable for 180 seconds under the book id.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.BookDetailResponse;

public class BookDetailRequest extends BaseRequest {
    @SerializedName("book_id")
    private int bookId;

    public BookDetailRequest(int bookId) {
        this.bookId = bookId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_BOOK_DETAIL;
    }

    /**
     * The key is the id alone; e.g. bookId 7 gives "7".
     */
    @Override
    public String getCacheKey() {
        return String.valueOf(bookId);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BookDetailResponse.class;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 180;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public boolean needToken() {
        return true;
    }
}
