/*
 * Keeps the server product list and the billing library's in-app and subscription SkuDetails lists
 * in one process-wide instance. Each setter replaces the stored reference and each getter returns
 * it as is: null until set or after clear().
 */
package com.evmeria.raymanga.utils;

import com.android.billingclient.api.SkuDetails;
import com.evmeria.raymanga.api.model.Product;

import java.util.List;

public class ProductInfoHolder {
    private List<Product> mProductList;
    private List<SkuDetails> mInAppSkuDetailList;
    private List<SkuDetails> mSubsSkuDetailList;

    public static ProductInfoHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ProductInfoHolder() {
    }

    /**
     * Holder-class idiom: INSTANCE is built when getInstance first touches this class, and JVM
     * class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static ProductInfoHolder INSTANCE = new ProductInfoHolder();
    }

    public void setProductList(List<Product> list) {
        mProductList = list;
    }

    public void setInAppSkuDetailList(List<SkuDetails> list) {
        mInAppSkuDetailList = list;
    }

    public void setSubsSkuDetailList(List<SkuDetails> list) {
        mSubsSkuDetailList = list;
    }

    public List<Product> getProductList() {
        return mProductList;
    }

    public List<SkuDetails> getInAppSkuDetailList() {
        return mInAppSkuDetailList;
    }

    public List<SkuDetails> getSubsSkuDetailList() {
        return mSubsSkuDetailList;
    }

    public void clear() {
        mInAppSkuDetailList = null;
        mProductList = null;
        mSubsSkuDetailList = null;
    }
}
