/*
 * Describes the request for one book's chapter-page recommendations. It holds a book id, names the
 * endpoint and response type, allows retries and needs no token. Results are cached per book with
 * a timeout of 600.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.ChapterPageRecommendResponse;

public class ChapterPageRecommendRequest extends BaseRequest {

    /**
     * Gson writes this field under the JSON key book_id.
     */
    @SerializedName("book_id")
    private int bookId;

    public ChapterPageRecommendRequest(int bookId) {
        this.bookId = bookId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_CHAPTER_PAGE_RECOMMEND;
    }

    @Override
    public String getCacheKey() {
        // The key is only the book id, so book 42 gives "42". The key does not include the
        // endpoint.
        return String.valueOf(bookId);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return ChapterPageRecommendResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 600;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
