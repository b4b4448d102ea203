// Stand-in for Play Billing's SkuDetailsParams: the skus and sku type a details query asks for.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    private List<String> mSkusList;
    private String mSkuType;

    private SkuDetailsParams(List<String> skusList, String skuType) {
        mSkusList = skusList;
        mSkuType = skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return mSkusList;
    }

    public String getSkuType() {
        return mSkuType;
    }

    public static class Builder {

        private List<String> mSkusList;
        private String mSkuType;

        public Builder setSkusList(List<String> skusList) {
            mSkusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            mSkuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(mSkusList, mSkuType);
        }
    }
}
