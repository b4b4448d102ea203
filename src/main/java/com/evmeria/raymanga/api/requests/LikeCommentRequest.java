/*
 * Describes a like on a comment as a fixed set of request settings: four ids that Gson writes
 * under snake_case keys, the LIKE_COMMENT endpoint, a plain BaseResponse as the reply type, and
 * flags that allow no retry and no caching but require a token.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class LikeCommentRequest extends BaseRequest {
    @SerializedName("book_id")
    private int bookId;

    @SerializedName("chapter_id")
    private int chapterId;

    @SerializedName("comment_id")
    private int commentId;

    /**
     * Gson writes this as child_comment_id. The constructor takes it fourth, after commentId, so
     * callers must keep that order among the int arguments.
     */
    @SerializedName("child_comment_id")
    private int childCommentId;

    public LikeCommentRequest(int bookId, int chapterId, int commentId, int childCommentId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.commentId = commentId;
        this.childCommentId = childCommentId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.LIKE_COMMENT;
    }

    @Override
    public String getCacheKey() {
        // Returns null, so this request supplies no cache key and pairs it with a zero-second
        // timeout.
        return null;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BaseResponse.class;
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
