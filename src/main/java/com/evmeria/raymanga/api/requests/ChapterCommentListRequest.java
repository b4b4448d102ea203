/*
 * Pages through one chapter's comments via GET_CHAPTER_COMMENT_LIST, sending chapter_id, page_num
 * and sort_by. Each page is cacheable for 180 seconds under a key built from all three values. The
 * call may be retried and needs no token.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.ChapterCommentListResponse;

public class ChapterCommentListRequest extends BaseRequest {
    @SerializedName("chapter_id")
    private int chapterId;
    @SerializedName("page_num")
    private int pageNum;
    @SerializedName("sort_by")
    private int sortBy;

    public ChapterCommentListRequest(int chapterId, int pageNum, int sortBy) {
        this.chapterId = chapterId;
        this.pageNum = pageNum;
        this.sortBy = sortBy;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_CHAPTER_COMMENT_LIST;
    }

    @Override
    public String getCacheKey() {
        // Because "_" is a String, each + concatenates rather than adding the ints; e.g. chapterId
        // 30, pageNum 1, sortBy 2 gives "30_1_2".
        return chapterId + "_" + pageNum + "_" + sortBy;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return ChapterCommentListResponse.class;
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
        return false;
    }
}
