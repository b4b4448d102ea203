/*
 * Turns Google Play Billing data into server request objects, matches a purchase to its SKU
 * details, and maps billing response codes to localized messages. makeConsumeRequest and
 * makeSubscriptionsRequest build identical payloads from the price in SkuDetails and the token,
 * JSON and signature of the Purchase, and differ only in the request class they return.
 * getSkuDetailByPurchase supplies the SkuDetails those builders need.
 */
package com.evmeria.raymanga.utils;

import android.support.v4.util.ArrayMap;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.requests.ConsumeProductRequest;
import com.evmeria.raymanga.api.requests.SubscriptionsProductRequest;

import java.util.List;
import java.util.Map;

public class GoogleBillingUtils {

    public static ConsumeProductRequest makeConsumeRequest(String user, SkuDetails skuDetails, Purchase purchase) {
        // Both inputs are required; if either is null, null is returned instead of a request.
        if (skuDetails == null || purchase == null) {
            return null;
        }
        final String currency = skuDetails.getPriceCurrencyCode();
        // Micros are divided into currency units, so 4990000 micros becomes 4.99.
        final double amount = skuDetails.getPriceAmountMicros() / 1000000.00;
        final String productId = purchase.getSku();
        // Capacity 3 fits the three receipt entries; the keys are sent exactly as written.
        Map<String, String> receipt = new ArrayMap<>(3);
        receipt.put("token", purchase.getPurchaseToken());
        receipt.put("singedData", purchase.getOriginalJson());
        receipt.put("signature", purchase.getSignature());
        // Quantity is always 1 for each purchase.
        return new ConsumeProductRequest(user, currency, amount, productId, 1, receipt);
    }

    public static SubscriptionsProductRequest makeSubscriptionsRequest(String user, SkuDetails skuDetails, Purchase purchase) {
        if (skuDetails == null || purchase == null) {
            return null;
        }
        final String currency = skuDetails.getPriceCurrencyCode();
        // Same price conversion as the consume request: 990000 micros becomes 0.99.
        final double amount = skuDetails.getPriceAmountMicros() / 1000000.00;
        final String productId = purchase.getSku();
        Map<String, String> receipt = new ArrayMap<>(3);
        receipt.put("token", purchase.getPurchaseToken());
        receipt.put("singedData", purchase.getOriginalJson());
        receipt.put("signature", purchase.getSignature());
        // Built from the same fields as makeConsumeRequest, with quantity fixed at 1.
        return new SubscriptionsProductRequest(user, currency, amount, productId, 1, receipt);
    }

    public static SkuDetails getSkuDetailByPurchase(Purchase purchase, List<SkuDetails> skuDetailsList) {
        // Returns null for null inputs, or when no SkuDetails shares the purchase's SKU id.
        if (purchase == null || skuDetailsList == null) {
            return null;
        }
        for (SkuDetails skuDetails : skuDetailsList) {
            // The first SkuDetails with a matching SKU id wins; later duplicates are never
            // reached.
            if (purchase.getSku().equals(skuDetails.getSku())) {
                return skuDetails;
            }
        }
        return null;
    }

    public static String getErrorMsg(int responseCode) {
        // Codes without a case below keep this English fallback; for example, code 1 yields
        // "Google Billing Error, response code is : 1".
        String errorMsg = "Google Billing Error, response code is : " + responseCode;
        switch (responseCode) {
            case -1:
                // Each localized string receives the code as text through its format argument, so
                // the message can show the number.
                errorMsg = App.getInstance().getString(R.string.billing_error_play_store_disconnect, String.valueOf(responseCode));
                break;
            case 3:
                errorMsg = App.getInstance().getString(R.string.billing_error_do_not_support_the_request, String.valueOf(responseCode));
                break;
            case 5:
                errorMsg = App.getInstance().getString(R.string.billing_error_invalid_request, String.valueOf(responseCode));
                break;
            case 6:
                errorMsg = App.getInstance().getString(R.string.billing_error_google_billing_error, String.valueOf(responseCode));
                break;
            case 2:
                errorMsg = App.getInstance().getString(R.string.billing_error_network_disconnect, String.valueOf(responseCode));
                break;
            case -2:
                errorMsg = App.getInstance().getString(R.string.billing_error_do_not_support, String.valueOf(responseCode));
                break;
            case 7:
                errorMsg = App.getInstance().getString(R.string.billing_error_already_owned, String.valueOf(responseCode));
                break;
            case 4:
                errorMsg = App.getInstance().getString(R.string.billing_error_product_is_not_available_for_purchase, String.valueOf(responseCode));
                break;
            case 8:
                errorMsg = App.getInstance().getString(R.string.billing_error_not_owned, String.valueOf(responseCode));
                break;
        }
        return errorMsg;
    }
}
