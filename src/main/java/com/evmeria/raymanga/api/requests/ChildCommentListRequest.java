/*
 * Describes a paged fetch of the replies under one comment, which is picked by its book, chapter
 * and comment ids. The ids and the page number go out under snake_case JSON keys. The same four
 * values build the cache key, so each page of each thread is cached on its own with a timeout of
 * 180, and no token is needed.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.ChildCommentListResponse;

public class ChildCommentListRequest extends BaseRequest {

    @SerializedName("book_id")
    private int bookId;
    @SerializedName("chapter_id")
    private int chapterId;
    @SerializedName("comment_id")
    private int commentId;
    /**
     * The page number goes into both the request body and the cache key.
     */
    @SerializedName("page_num")
    private int pageNum;

    public ChildCommentListRequest(int bookId, int chapterId, int commentId, int pageNum) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.commentId = commentId;
        this.pageNum = pageNum;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_CHILD_COMMENT_LIST;
    }

    @Override
    public String getCacheKey() {
        // Joins the values with underscores in a fixed order: book 5, chapter 7, comment 9 and
        // page 2 give "5_7_9_2". Changing the order or the separator changes every key.
        return String.valueOf(bookId)
                + "_" + String.valueOf(chapterId)
                + "_" + String.valueOf(commentId)
                + "_" + String.valueOf(pageNum);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return ChildCommentListResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 180;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
