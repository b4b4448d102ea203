/*
 * Carries a comment's book id, chapter id and text to the ADD_COMMENT endpoint, where Gson writes
 * them under the keys book_id, chapter_id and context. The overrides return a null cache key, a
 * zero cache timeout, no retry and a required token. Value equality over all three fields makes
 * two identical comment requests compare equal and hash alike.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.response.AddCommentResponse;

/**
 * 添加评论
 */
public class AddCommentRequest extends BaseRequest {
    @SerializedName("book_id")
    private int bookId;
    @SerializedName("chapter_id")
    private int chapterId;
    /**
     * This field has no SerializedName, so Gson writes it under its own field name, context.
     */
    private String context;

    public AddCommentRequest(int bookId, int chapterId, String context) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.context = context;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getContext() {
        return context;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.ADD_COMMENT;
    }

    @Override
    public Class<? extends AddCommentResponse> getResponseClass() {
        return AddCommentResponse.class;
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
    public boolean canRetry() {
        return false;
    }

    @Override
    public boolean needToken() {
        return true;
    }

    /**
     * Equal only for the same concrete class with matching ids and text; comparing getClass means
     * a subclass instance never equals a base-class instance.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (getClass() != o.getClass()) return false;

        AddCommentRequest that = (AddCommentRequest) o;
        return bookId == that.bookId && chapterId == that.chapterId
                && context.equals(that.context);
    }

    @Override
    public int hashCode() {
        // Folds the fields with the usual multiplier of 31; e.g. bookId 5, chapterId 7 and a null
        // context give 5*31+7=162, then 162*31+0=5022.
        int result = bookId;
        result = 31 * result + chapterId;
        result = 31 * result + (context != null ? context.hashCode() : 0);
        return result;
    }
}
