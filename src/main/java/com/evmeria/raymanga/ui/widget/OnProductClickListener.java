/*
 * Callback for a clicked product, given the clicked view, the app's Product and its Play Billing
 * SkuDetails.
 */
package com.evmeria.raymanga.ui.widget;

import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.evmeria.raymanga.api.model.Product;

public interface OnProductClickListener {
    void onProductClicked(View view, Product product, SkuDetails skuDetails);
}
