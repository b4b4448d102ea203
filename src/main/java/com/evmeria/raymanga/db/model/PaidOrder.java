/*
 * Bundles an order id with its Play Billing Purchase and SkuDetails objects and two separate
 * consumption flags; the constructor sets everything and the getters only read it back.
 */
package com.evmeria.raymanga.db.model;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

public class PaidOrder {

    /**
     * Integer forms of the consumed state, 1 and 0, kept apart from the boolean flags each order
     * holds.
     */
    public static final int CONSUMED = 1;
    public static final int UNCONSUMED = 0;

    private String orderId;

    private Purchase purchase;
    private SkuDetails skuDetails;
    /**
     * The two flags are set independently, so any of the four combinations can be stored.
     */
    private boolean consumedByGoogle;
    private boolean consumedByServer;

    public PaidOrder(String orderId,
                     Purchase purchase,
                     SkuDetails skuDetails,
                     boolean consumedByGoogle,
                     boolean consumedByServer) {
        this.orderId = orderId;
        this.purchase = purchase;
        this.skuDetails = skuDetails;
        this.consumedByGoogle = consumedByGoogle;
        this.consumedByServer = consumedByServer;
    }

    public String getOrderId() {
        return orderId;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public boolean isConsumedByGoogle() {
        return consumedByGoogle;
    }

    public boolean isConsumedByServer() {
        return consumedByServer;
    }
}
