/*
 * Asks GET_MESSAGE_LIST for the message list and reads the reply as a MessageListResponse. It
 * needs a token, is not retried, and gives no cache key with a zero-second timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.MessageListResponse;

public class MessageListRequest extends BaseRequest {
    /**
     * With no fields and no constructor of its own, every instance returns the same values from
     * every method.
     */
    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_MESSAGE_LIST;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return MessageListResponse.class;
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
