/*
 * Pages through a book's comments via GET_BOOK_COMMENT_LIST, sending book_id, page_num and
 * sort_by. Results are cacheable for 180 seconds under a key built from all three values. The call
 * may be retried and needs no token.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.BookCommentListResponse;

public class BookCommentListRequest extends BaseRequest {
    @SerializedName("book_id")
    private int bookId;
    @SerializedName("page_num")
    private int pageNum;
    @SerializedName("sort_by")
    private int sortBy;

    public BookCommentListRequest(int bookId, int pageNum, int sortBy) {
        this.bookId = bookId;
        this.pageNum = pageNum;
        this.sortBy = sortBy;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_BOOK_COMMENT_LIST;
    }

    /**
     * Every parameter is part of the key, so another page or sort order gets a different key; e.g.
     * bookId 12, pageNum 2, sortBy 1 gives "12_2_1".
     */
    @Override
    public String getCacheKey() {
        return String.valueOf(bookId) + "_" + String.valueOf(pageNum) + "_" + String.valueOf(sortBy);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BookCommentListResponse.class;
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
