/*
 * Asks the ADD_FAVORITE endpoint to favorite one book, sent as book_id. The reply is read as a
 * plain BaseResponse. The request needs a token, has a null cache key and a zero timeout, and is
 * not retried.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class AddFavoriteRequest extends BaseRequest {
    @SerializedName("book_id")
    private int bookId;

    public AddFavoriteRequest(int bookId){
        this.bookId = bookId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.ADD_FAVORITE;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BaseResponse.class;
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
