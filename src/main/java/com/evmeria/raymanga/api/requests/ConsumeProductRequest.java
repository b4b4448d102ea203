/*
 * Sends a purchase to the server: order id, currency type and amount, product id, a channel code,
 * and a map of string order data. The constants give channel code 1 and three string keys. The
 * request needs a token and allows retries. It returns a null cache key with a timeout of 0.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.ConsumeProductResponse;

import java.util.Map;

public class ConsumeProductRequest extends BaseRequest {

    /**
     * Channel code 1, meant for the channel constructor argument.
     */
    public static final int CHANNEL_GOOGLE = 1;
    /**
     * String constants that nothing in this class reads. GOOGLE_SINGED_DATA holds the literal
     * "singedData" exactly as spelled.
     */
    public static final String GOOGLE_TOKEN = "token";
    public static final String GOOGLE_SIGNATURE = "signature";
    public static final String GOOGLE_SINGED_DATA = "singedData";

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("currency_type")
    private String currencyType;
    /**
     * A double, so Gson writes it as a JSON number such as 4.99.
     */
    @SerializedName("currency_amount")
    private double currencyAmount;
    @SerializedName("product_id")
    private String productId;
    private int channel;
    @SerializedName("order_data")
    Map<String, String> orderData;

    public ConsumeProductRequest(String orderId, String currencyType, double currencyAmount,
                                 String productId, int channel, Map<String, String> orderData) {
        this.orderId = orderId;
        this.currencyType = currencyType;
        this.currencyAmount = currencyAmount;
        this.productId = productId;
        this.channel = channel;
        // The caller's map is kept as given and not copied, so later changes to it show up in this
        // request.
        this.orderData = orderData;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.CONSUME_PRODUCT;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return ConsumeProductResponse.class;
    }

    @Override
    public boolean canRetry() {
        // Retries are allowed here, even though the call needs a token and has no cache key.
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
