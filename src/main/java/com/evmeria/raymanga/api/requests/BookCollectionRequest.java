/*
 * Fetches the book collection with a given list id from GET_BOOK_COLLECTION, sending book_list_id.
 * The response is cacheable for 600 seconds, keyed by that id alone. The call needs no token and
 * is not retried.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.BookCollectionResponse;

public class BookCollectionRequest extends BaseRequest {
    @SerializedName("book_list_id")
    private int bookListId;

    public BookCollectionRequest(int bookListId) {
        this.bookListId = bookListId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_BOOK_COLLECTION;
    }

    /**
     * The key is the bare id; e.g. bookListId 42 gives "42".
     */
    @Override
    public String getCacheKey() {
        return String.valueOf(bookListId);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BookCollectionResponse.class;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 600;
    }

    @Override
    public boolean canRetry() {
        return false;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
