/*
 * Carries an order's id, currency type and amount, product id, channel and an extra string map to
 * ApiUrl.SUBSCRIPTION_PRODUCT, and expects a SubscriptionsProductResponse back. Like the
 * read-score request, it returns false from canRetry, a null cache key, a zero cache timeout and
 * true from needToken.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.SubscriptionsProductResponse;

import java.util.Map;

public class SubscriptionsProductRequest extends BaseRequest {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("currency_type")
    private String currencyType;
    @SerializedName("currency_amount")
    private double currencyAmount;
    @SerializedName("product_id")
    private String productId;
    private int channel;
    @SerializedName("order_data")
    private Map<String, String> orderData;

    public SubscriptionsProductRequest(String orderId, String currencyType, double currencyAmount,
                                       String productId, int channel, Map<String,String> orderData) {
        this.orderId = orderId;
        this.currencyType = currencyType;
        this.currencyAmount = currencyAmount;
        this.productId = productId;
        this.channel = channel;
        // The map is stored by reference, not copied, so later changes to it reach the request.
        this.orderData = orderData;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.SUBSCRIPTION_PRODUCT;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return SubscriptionsProductResponse.class;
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
