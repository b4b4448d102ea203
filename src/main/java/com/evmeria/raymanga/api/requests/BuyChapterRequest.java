/*
 * Buys one chapter of a book through BUY_CHAPTER, sending book_id and chapter_id and parsing a
 * BuyChapterResponse. It needs a token, returns a null cache key with a zero timeout, and canRetry
 * is false.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.response.BuyChapterResponse;

public class BuyChapterRequest extends BaseRequest {
    @SerializedName("book_id")
    private int bookId;
    @SerializedName("chapter_id")
    private int chapterId;

    public BuyChapterRequest(int bookId, int chapterId){
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.BUY_CHAPTER;
    }

    /**
     * The return type is narrowed to BuyChapterResponse, so callers holding a BuyChapterRequest
     * get the specific class without a cast.
     */
    @Override
    public Class<? extends BuyChapterResponse> getResponseClass() {
        return BuyChapterResponse.class;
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
