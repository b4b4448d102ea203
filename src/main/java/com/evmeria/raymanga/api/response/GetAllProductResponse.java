/*
 * Parses the product_list array of a reply into Product items and returns that same list, which is
 * null when the key is absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.Product;

import java.util.List;

public class GetAllProductResponse extends BaseResponse {
    @SerializedName("product_list")
    private List<Product> productList;

    public List<Product> getProductList() {
        return productList;
    }
}
