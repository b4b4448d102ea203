/*
 * Describes an order request for one third-party product id and a channel code. It needs a token,
 * allows retries, and returns a null cache key with a timeout of 0.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.GetOrderResponse;

public class GetOrderRequest extends BaseRequest {

    /**
     * Sent under third_product_id. Gson leaves a null id out by default.
     */
    @SerializedName("third_product_id")
    private String thirdProductId;
    /**
     * Uses the same plain channel key as ConsumeProductRequest, where CHANNEL_GOOGLE is 1.
     */
    private int channel;

    public GetOrderRequest(String thirdProductId, int channel) {
        this.thirdProductId = thirdProductId;
        this.channel = channel;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_ORDER;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return GetOrderResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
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
