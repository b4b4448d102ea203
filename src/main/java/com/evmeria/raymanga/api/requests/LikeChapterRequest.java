/*
 * Describes liking one chapter of one book, with the ids sent under book_id and chapter_id. It
 * needs a token, turns retries off, and has no cache key and a timeout of 0.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class LikeChapterRequest extends BaseRequest {

    @SerializedName("book_id")
    private int bookId;
    @SerializedName("chapter_id")
    private int chapterId;

    public LikeChapterRequest(int bookId, int chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.LIKE_CHAPTER;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        // There is no dedicated response type, so only the fields BaseResponse declares are read.
        return BaseResponse.class;
    }

    @Override
    public boolean canRetry() {
        return false;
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
    public boolean needToken() {
        return true;
    }
}
