/*
 * Reads the order_id string from a reply. getOrderId returns null when the key is absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;

public class GetOrderResponse extends BaseResponse {
    @SerializedName("order_id")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
