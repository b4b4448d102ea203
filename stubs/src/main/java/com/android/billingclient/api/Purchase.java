// Stand-in for Play Billing's Purchase: one bought sku with its order id and token (plain fields, stored with Gson by DBHelper).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private String orderId;
    private String sku;
    private String purchaseToken;
    private String originalJson;
    private String signature;

    /**
     * Play Billing parses order id, sku and token from the JSON; this stub takes them apart and
     * never reads originalJson.
     */
    public Purchase(String orderId, String sku, String purchaseToken, String originalJson, String signature) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public static class PurchasesResult {

        private int mResponseCode;
        private List<Purchase> mPurchasesList;

        public PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            mResponseCode = responseCode;
            mPurchasesList = purchasesList;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
