/*
 * Sends one book id to REMOVE_FAVORITE with a token and reads a plain BaseResponse. It is not
 * retried and gives no cache key with a zero-second timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class RemoveFavoriteRequest extends BaseRequest {
    /**
     * Gson writes this as book_id. The constructor does not check the id, so 0 or a negative value
     * is stored as is.
     */
    @SerializedName("book_id")
    private int bookId;

    public RemoveFavoriteRequest(int bookId) {
        this.bookId = bookId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.REMOVE_FAVORITE;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public boolean canRetry() {
        return false;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 0;
    }

    @Override
    public boolean needToken() {
        return true;
    }
}
