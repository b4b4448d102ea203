// Stand-in for Play Billing's BillingClient (1.x API shape): a local store that answers on the main thread and never takes money.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Setup always succeeds and every sku asked for is offered at one fixed price, since no store
 * tells the real price. A purchase flow ends unpaid: the listener gets USER_CANCELED.
 * <p>
 * Test-only hook: {@link #setTestPurchasesPaid(boolean)}. While it is on, a purchase flow
 * completes: a Purchase is made, kept as owned until consumed, and reported with OK. Owned
 * purchases and the switch are static, so they live as long as the process (or test class
 * loader); nothing is written to disk.
 */
public class BillingClient {

    /** The one price every sku gets: 0.99 US dollars. */
    private static final long PRICE_AMOUNT_MICROS = 990000L;
    private static final String PRICE_CURRENCY_CODE = "USD";
    private static final String PRICE = "$0.99";

    private static boolean sTestPurchasesPaid;
    /** Purchases made and not consumed, by sku type. */
    private static final Map<String, List<Purchase>> sOwnedPurchases = new HashMap<>();

    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mIsReady;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        mPurchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test-only: true makes later purchase flows complete as paid; false (the default) makes them
     * end with USER_CANCELED.
     */
    public static void setTestPurchasesPaid(boolean paid) {
        sTestPurchasesPaid = paid;
    }

    public void startConnection(BillingClientStateListener listener) {
        mMainHandler.post(() -> {
            mIsReady = true;
            listener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    /**
     * Answers still waiting to be delivered are dropped.
     */
    public void endConnection() {
        mIsReady = false;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isReady() {
        return mIsReady;
    }

    public int isFeatureSupported(String feature) {
        return FeatureType.SUBSCRIPTIONS.equals(feature)
                ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            skuDetailsList.add(new SkuDetails(sku, params.getSkuType(), PRICE,
                    PRICE_AMOUNT_MICROS, PRICE_CURRENCY_CODE));
        }
        mMainHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.OK, skuDetailsList));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!sTestPurchasesPaid) {
            mMainHandler.post(() ->
                    mPurchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
            return BillingResponse.OK;
        }
        SkuDetails skuDetails = params.getSkuDetails();
        Purchase purchase = newPurchase(skuDetails.getSku());
        getOwnedPurchases(skuDetails.getType()).add(purchase);
        mMainHandler.post(() -> mPurchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK,
                Collections.singletonList(purchase)));
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(getOwnedPurchases(skuType)));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        int responseCode = BillingResponse.ITEM_NOT_OWNED;
        for (List<Purchase> purchases : sOwnedPurchases.values()) {
            Iterator<Purchase> iterator = purchases.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getPurchaseToken().equals(purchaseToken)) {
                    iterator.remove();
                    responseCode = BillingResponse.OK;
                }
            }
        }
        final int result = responseCode;
        mMainHandler.post(() -> listener.onConsumeResponse(result, purchaseToken));
    }

    private static List<Purchase> getOwnedPurchases(String skuType) {
        List<Purchase> purchases = sOwnedPurchases.get(skuType);
        if (purchases == null) {
            purchases = new ArrayList<>();
            sOwnedPurchases.put(skuType, purchases);
        }
        return purchases;
    }

    /**
     * The original JSON holds the order id, sku and token. No store key signs it, so the
     * signature is empty.
     */
    private static Purchase newPurchase(String sku) {
        String orderId = "GPA." + UUID.randomUUID();
        String purchaseToken = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("productId", sku);
            json.put("purchaseToken", purchaseToken);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Purchase(orderId, sku, purchaseToken, json.toString(), "");
    }

    public static class Builder {

        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    /**
     * Play Billing response codes; callers also switch on the raw numbers.
     */
    public interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }
}
