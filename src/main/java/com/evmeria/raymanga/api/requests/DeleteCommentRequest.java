/*
 * Describes deleting a comment, addressed by book, chapter, comment and child comment ids sent
 * under snake_case keys. It needs a token, turns retries off, and has no cache key and a timeout
 * of 0. The reply is read as plain BaseResponse.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class DeleteCommentRequest extends BaseRequest {

    @SerializedName("book_id")
    private int bookId;
    @SerializedName("chapter_id")
    private int chapterId;
    @SerializedName("comment_id")
    private int commentId;
    /**
     * As a primitive int this field is always written: Gson skips only nulls by default, and an
     * int cannot be null.
     */
    @SerializedName("child_comment_id")
    private int childCommentId;

    public DeleteCommentRequest(int bookId, int chapterId, int commentId, int childCommentId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.commentId = commentId;
        this.childCommentId = childCommentId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.DELETE_COMMENT;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        // There is no subclass response, so the reply is parsed as BaseResponse itself.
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
