/*
 * Describes deleting one message by a string id sent under message_id. It needs a token, turns
 * retries off, and has no cache key and a timeout of 0. The reply is read as
 * DeleteMessageResponse.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.DeleteMessageResponse;

public class DeleteMessageRequest extends BaseRequest {

    /**
     * This id is a String, unlike the int ids elsewhere. If it is null, Gson leaves the key out by
     * default.
     */
    @SerializedName("message_id")
    private String messageId;

    public DeleteMessageRequest(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.DELETE_MESSAGE;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return DeleteMessageResponse.class;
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
