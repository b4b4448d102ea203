/*
 * Sends a reply to a comment to RECEIVE_COMMENT with a token: the book, chapter and comment ids, a
 * receive_user_id and the text. The reply is read as a ReceiveCommentResponse. Value equality
 * covers all five fields, and hashCode is built from the same fields so that equal requests hash
 * alike. It is not retried and gives no cache key.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.ReceiveCommentResponse;

public class ReceiveCommentRequest extends BaseRequest {
    @SerializedName("book_id")
    private int bookId;

    @SerializedName("chapter_id")
    private int chapterId;

    @SerializedName("comment_id")
    private int commentId;

    @SerializedName("receive_user_id")
    private int receiveUserId;

    /**
     * No SerializedName is present, so Gson writes this under the key context.
     */
    private String context;

    public ReceiveCommentRequest(int bookId, int chapterId, int commentId, int receiveUserId, String context) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.commentId = commentId;
        this.receiveUserId = receiveUserId;
        this.context = context;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.RECEIVE_COMMENT;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return ReceiveCommentResponse.class;
    }

    @Override
    public boolean equals(Object o) {
        // The null check runs first, then the identity shortcut, then an exact class match, so an
        // instance of a subclass never equals this one.
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (this.getClass() != o.getClass()) {
            return false;
        }
        ReceiveCommentRequest tmp = (ReceiveCommentRequest) o;
        return (this.bookId == tmp.bookId)
                && (this.chapterId == tmp.chapterId)
                && (this.commentId == tmp.commentId)
                && (this.receiveUserId == tmp.receiveUserId)
                && (this.context.equals(tmp.context));
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31. For example, ids 1, 2, 3, 4
        // with a null context give 1, then 33, then 1026, then 31810, then 986110. Large ids make
        // the int wrap silently.
        int result = bookId;
        result = 31 * result + chapterId;
        result = 31 * result + commentId;
        result = 31 * result + receiveUserId;
        // A null context adds 0 instead of calling hashCode on it.
        result = 31 * result + (context != null ? context.hashCode() : 0);
        return result;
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
