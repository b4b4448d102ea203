/*
 * Builds the payload that submits scores for one book: Gson writes the two ids and the
 * string-to-string result map as user_id, book_id and result_map. The overrides send it to
 * ApiUrl.SUBMIT_READ_SCORE, expect a plain BaseResponse back, and return false from canRetry, a
 * null cache key, a zero cache timeout and true from needToken.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

import java.util.Map;

public class SubmitReadScoreRequest extends BaseRequest {
    public static final String KEY_FRAME = "Frame";
    public static final String KEY_PLOT = "Plot";
    public static final String KEY_TRANSLATE = "Translate";
    public static final String KEY_SUGGESTION = "Suggestion";

    @SerializedName("user_id")
    private int userId;
    @SerializedName("book_id")
    private int bookId;
    @SerializedName("result_map")
    private Map<String, String> resultMap;

    public SubmitReadScoreRequest(int userID, int bookID, Map<String, String> result) {
        this.userId = userID;
        this.bookId = bookID;
        // Keeps the caller's map itself rather than a copy, so any edit to that map before
        // serialization changes what is sent.
        this.resultMap = result;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.SUBMIT_READ_SCORE;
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
