/*
 * Sends a comment report to REPORT_COMMENT with a token and reads a plain BaseResponse. The body
 * holds book, chapter, comment and child-comment ids, a report_user_id and a free-text
 * report_detail. It is not retried and gives no cache key.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class ReportCommentRequest extends BaseRequest {
    @SerializedName("book_id")
    private int bookId;

    @SerializedName("chapter_id")
    private int chapterId;

    @SerializedName("comment_id")
    private int commentId;

    @SerializedName("child_comment_id")
    private int childCommentId;

    @SerializedName("report_user_id")
    private int reportUserId;

    /**
     * The Java name is reportDetail and the JSON key is report_detail. It is the only String in
     * the body and is stored without checks.
     */
    @SerializedName("report_detail")
    private String reportDetail;

    /**
     * The five leading ints are all ids in field order, so swapping two of them still compiles and
     * silently sends the wrong values.
     */
    public ReportCommentRequest(int bookId, int chapterId, int commentId, int childCommentId, int reportUserId, String reportDetail) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.commentId = commentId;
        this.childCommentId = childCommentId;
        this.reportUserId = reportUserId;
        this.reportDetail = reportDetail;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.REPORT_COMMENT;
    }

    @Override
    public String getCacheKey() {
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
