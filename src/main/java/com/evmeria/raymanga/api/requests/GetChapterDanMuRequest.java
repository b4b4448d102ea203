/*
 * Describes a paged fetch of danmaku for one chapter. The chapter id goes under chapter_id and the
 * page goes under its own field name. The request needs no token, allows retries, and has a
 * timeout of 180000.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.GetChapterDanMuResponse;

public class GetChapterDanMuRequest extends BaseRequest {
    @SerializedName("chapter_id")
    private int chapterId;

    /**
     * Not annotated, so the JSON key is page.
     */
    private int page;

    public GetChapterDanMuRequest(int chapterId, int page) {
        this.chapterId = chapterId;
        this.page = page;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_CHAPTER_DANMU;
    }

    @Override
    public String getCacheKey() {
        // Each %s turns an int into its decimal text, so chapter 3 and page 1 give "danmaku_3_1".
        return String.format("danmaku_%s_%s", chapterId, page);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return GetChapterDanMuResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 180000;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
