// Stand-in for Play Billing's SkuDetails: a sku with its type and price (plain fields, stored with Gson by DBHelper).
package com.android.billingclient.api;

public class SkuDetails {

    private String sku;
    private String type;
    private String price;
    private long priceAmountMicros;
    private String priceCurrencyCode;

    public SkuDetails(String sku, String type, String price, long priceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /**
     * The formatted price with its currency sign, such as "$0.99".
     */
    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
