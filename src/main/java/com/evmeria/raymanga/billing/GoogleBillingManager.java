/*
 * Wraps a Play Billing client bound to one activity: the constructor builds the client with itself
 * as purchase listener, connects at once and reports setup to an OnBillingUpdatesListener. Each
 * public request goes through executeServiceRequest, which runs the work directly while
 * mIsServiceConnected is true and otherwise reconnects first, running the work only on an OK setup
 * and handing every setup or disconnect code to a per-request callback that reports failures.
 * Purchase results arrive in onPurchasesUpdated and are forwarded unchanged, and consumeAsync
 * records tokens so each purchase is handed to the client once. destroy ends the connection only
 * when the client reports ready.
 */
package com.evmeria.raymanga.billing;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.evmeria.raymanga.log.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoogleBillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "GoogleBillingManager";

    public interface OnBillingUpdatesListener {
        void onBillingClientSetupSuccess();
        void onBillingClientSetupFail(int responseCode);
        void onPurchasesUpdated(int responseCode,List<Purchase> purchases);
        void onConsumeFinished(int responseCode, String token,Purchase purchase,SkuDetails skuDetails);
    }

    public interface OnInitPurchaseFlowListener{
        void onInitFlowFail(int responseCode);
    }

    public interface OnQueryPurchasesListener{
        void onQuerySuccess(List<Purchase> purchases);
        void onQueryFail(int responseCode);
    }

    public interface OnQueryPurchaseHistoryListener{
        void onQueryHistorySuccess(List<Purchase> purchaseHistory);
        void onQueryHistoryFail(int responseCode);
    }

    public interface ServiceConnectedListener{
        void onServiceConnected( int responseCode);
    }

    private Activity mActivity;
    private BillingClient mBillingClient;
    private OnBillingUpdatesListener mOnBillingUpdatesListener;
    /**
     * Set true only by an OK setup and false on disconnect; it decides whether
     * executeServiceRequest runs work at once or reconnects.
     */
    private boolean mIsServiceConnected;
    /**
     * Created on the first consumeAsync; tokens are added but never removed, so a purchase token
     * reaches consumeAsync on the client at most once per manager.
     */
    private Set<String> mTokensToBeConsumed;

    public GoogleBillingManager(Activity activity,OnBillingUpdatesListener onBillingUpdatesListener) {
        this.mActivity = activity;
        this.mOnBillingUpdatesListener = onBillingUpdatesListener;
        this.mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        //启动谷歌IAB服务
        startServiceConnection(() ->{
                mOnBillingUpdatesListener.onBillingClientSetupSuccess();
            },responseCode -> {
            // The callback fires for every setup result, but only negative codes, such as the -1
            // sent on disconnect, and BILLING_UNAVAILABLE count as setup failure; other non-OK
            // codes are ignored here.
            if (responseCode < 0 || responseCode == BillingClient.BillingResponse.BILLING_UNAVAILABLE){
                mOnBillingUpdatesListener.onBillingClientSetupFail(responseCode);
            }
        });
    }

    /**
     * The listener gets the raw code and a list that may be null.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        mOnBillingUpdatesListener.onPurchasesUpdated(responseCode, purchases);
    }

    //查询商品详细信息
    public void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsResponseListener listener){
        // On a non-OK connection code the caller's listener gets that code with a null list; after
        // an OK setup the client delivers its own result to the same listener.
        executeServiceRequest(() ->{
            SkuDetailsParams.Builder detailsParamsBuilder = SkuDetailsParams.newBuilder();
            detailsParamsBuilder.setSkusList(skus).setType(skuType);
            mBillingClient.querySkuDetailsAsync(detailsParamsBuilder.build(), listener);
        },responseCode ->{
            if (responseCode != BillingClient.BillingResponse.OK){
                listener.onSkuDetailsResponse(responseCode, null);
            }
        });
    }

    public void queryPurchases(final OnQueryPurchasesListener listener){
        executeServiceRequest(() ->{
                // The client returns this result synchronously, so success and failure are both
                // reported inside the runnable; only INAPP purchases are read, not subscriptions.
                Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (result.getResponseCode() == BillingClient.BillingResponse.OK){
                    listener.onQuerySuccess(result.getPurchasesList());
                }else {
                    listener.onQueryFail(result.getResponseCode());
                }
            },
            responseCode ->{
                if (responseCode != BillingClient.BillingResponse.OK){
                    listener.onQueryFail(responseCode);
                }
        });
    }

    public void initPurchasesFlow(SkuDetails skuDetails,final OnInitPurchaseFlowListener listener){
        executeServiceRequest(() ->{
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
                int responseCode = mBillingClient.launchBillingFlow(mActivity, flowParams);
                // USER_CANCELED is not reported as a failure; the outcome of the purchase itself
                // arrives later through onPurchasesUpdated.
                if (responseCode != BillingClient.BillingResponse.OK && responseCode != BillingClient.BillingResponse.USER_CANCELED){
                    listener.onInitFlowFail(responseCode);
                }
        },responseCode ->{
            // The same filter is applied to the connection code, so an OK setup that has already
            // launched the flow raises no failure.
            if (responseCode != BillingClient.BillingResponse.OK && responseCode != BillingClient.BillingResponse.USER_CANCELED){
                listener.onInitFlowFail(responseCode);
            }
        });
    }

    /**
     * The token argument is only echoed back to onConsumeFinished; deduplication and the consume
     * call both use purchase.getPurchaseToken().
     */
    public void consumeAsync(String token,Purchase purchase,SkuDetails skuDetails) {
        // Skip tokens that are already scheduled to be consumed
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchase.getPurchaseToken())) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchase.getPurchaseToken());

        // Reports the client's result with the caller's token, purchase and skuDetails rather than
        // the purchaseToken the client passes back.
        ConsumeResponseListener onConsumeListener = (responseCode, purchaseToken) -> {
            mOnBillingUpdatesListener.onConsumeFinished(responseCode,token,purchase,skuDetails);
        };

        executeServiceRequest(() ->{
            mBillingClient.consumeAsync(purchase.getPurchaseToken(),onConsumeListener);
        },responseCode ->{
            // A failed reconnect is reported as a finished consume carrying that code; the token
            // stays in the set, so a later call with the same purchase returns early.
            if (responseCode != BillingClient.BillingResponse.OK){
                mOnBillingUpdatesListener.onConsumeFinished(responseCode,token,purchase,skuDetails);
            }
        });

    }

    /**
     * Either callback may be null. On OK the flag is set before executeOnSuccess runs and the
     * listener then gets the code; on any other code the work is dropped and only the listener
     * hears of it. A later disconnect reaches the same listener with -1, so a request's failure
     * callback can fire long after the request.
     */
    private void startServiceConnection(final Runnable executeOnSuccess,final ServiceConnectedListener serviceConnectedListener) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                if (serviceConnectedListener != null) {
                    serviceConnectedListener.onServiceConnected(billingResponseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                if (serviceConnectedListener != null){
                    serviceConnectedListener.onServiceConnected(-1);
                }
            }
        });
    }

    /**
     * Each reconnect starts a fresh connection attempt carrying this request's callbacks; while
     * connected, the failure callback is never called.
     */
    private void executeServiceRequest(Runnable runnable,ServiceConnectedListener serviceConnectedListener) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            //如果连接已经断开了,那么重新再连接一次
            startServiceConnection(runnable,serviceConnectedListener);
        }
    }

    public boolean areSubscriptionsSupported() {
        // Calls the client directly without going through executeServiceRequest; it logs any
        // non-OK code and returns true only for OK.
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Logger.e(TAG,"areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponse.OK;
    }

    public void destroy() {
        // A client that is not ready is neither ended nor cleared, so the field stays set.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
}
