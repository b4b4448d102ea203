/*
 * Loads one chapter's detail from GET_CHAPTER_DETAIL by chapter_id and parses a
 * ChapterDetailResponse. It needs a token, may be retried, and is cacheable for 600 seconds,
 * longer than the 180 seconds used for book detail.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.ChapterDetailResponse;

public class ChapterDetailRequest extends BaseRequest {
    @SerializedName("chapter_id")
    private int chapterId;

    public ChapterDetailRequest(int chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_CHAPTER_DETAIL;
    }

    /**
     * The key is the bare chapter id; e.g. chapterId 88 gives "88".
     */
    @Override
    public String getCacheKey() {
        return String.valueOf(chapterId);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return ChapterDetailResponse.class;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 600;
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
