/*
 * Fills a wallet screen with purchasable products, pairing each product with the store SkuDetails
 * whose SKU equals its third-party product id and creating views only for paired products. setSubs
 * puts sorted type-4 products into a full-width column of large views. setOnce takes every other
 * type, reorders them with sortOnceProductList, and splits the small views between a left and a
 * right column by list index. Both methods append to the containers that init bound from the
 * inflated layout and give the same click listener to every view they create.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.Product;
import com.evmeria.raymanga.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * 商品列表View
 *
 */

public class WalletProductView extends LinearLayout{

    private Context mContext;
    /**
     * Filled by the generated WalletProductView_ViewBinding, which assigns these fields directly,
     * so they must not be private.
     */
    @BindView(R.id.ll_product_subs_container)
    LinearLayout mSubsContainer;
    @BindView(R.id.ll_product_left_container)
    LinearLayout mLeftContainer;
    @BindView(R.id.ll_product_right_container)
    LinearLayout mRightContainer;


    public WalletProductView(Context context) {
        super(context);
        init(context);
    }

    public WalletProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WalletProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the bound containers are already in the hierarchy before setSubs or setOnce add to them.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_wallet_product_view, this);
        ButterKnife.bind(this, layout);
    }

    public void setSubs(List<Product> products, List<SkuDetails> skuDetails, OnProductClickListener listener) {
        // Nothing is added when either list is null or empty, since no product could then be
        // paired with a SkuDetails.
        if (products == null || products.isEmpty()
                || skuDetails == null || skuDetails.isEmpty()) {
            return;
        }

        List<Product> subsList = new ArrayList<>();
        for (Product product : products) {
            if (product.getType() == 4)
                subsList.add(product);
        }

        if (subsList.isEmpty())
            return;

        // Sorting uses Product's own natural ordering, so the on-screen order of subscriptions
        // follows that comparison.
        Collections.sort(subsList);

        for (Product subsProduct : subsList) {
            if (subsProduct == null)
                continue;
            SkuDetails skudetail = null;
            for (SkuDetails skuDetail : skuDetails) {
                if (skuDetail == null)
                    continue;
                // The first SkuDetails with an equal SKU wins; a product with no match is skipped
                // and gets no view.
                if (subsProduct.getThirdProductId().equals(skuDetail.getSku())) {
                    skudetail = skuDetail;
                    break;
                }
            }

            if (skudetail != null) {
                ProductLargeView subsView = new ProductLargeView(mContext);
                subsView.setData(subsProduct, skudetail);
                subsView.setOnProductClickListener(listener);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(UIUtils.dp2px(mContext, 16)
                        , UIUtils.dp2px(mContext, 4)
                        , UIUtils.dp2px(mContext, 16)
                        , UIUtils.dp2px(mContext, 4));
                subsView.setLayoutParams(params);
                mSubsContainer.addView(subsView);
            }

        }
    }

    /**
     * 设置所有非会员商品
     * @param products  商品列表
     * @param skuDetails 第三方商品数据
     * @param listener 点击事件监听器
     */
    public void setOnce(List<Product> products, List<SkuDetails> skuDetails, OnProductClickListener listener) {
        if (products == null || products.isEmpty()
                || skuDetails == null || skuDetails.isEmpty()) {
            return;
        }

        List<Product> onceList = new ArrayList<>();
        for (Product product : products) {
            if (product.getType() != 4)
                onceList.add(product);
        }
        if (onceList.isEmpty()) {
            return;
        }

        sortOnceProductList(onceList);

        for (int i=0; i<onceList.size(); i++) {
            Product onceProduct = onceList.get(i);
            if (onceProduct == null)
                continue;
            SkuDetails skudetail = null;
            for (SkuDetails skuDetail : skuDetails) {
                if (skuDetail == null)
                    continue;
                if (onceProduct.getThirdProductId().equals(skuDetail.getSku())) {
                    skudetail = skuDetail;
                    break;
                }
            }

            if (skudetail != null) {
                ProductSmallView onceView = new ProductSmallView(mContext);
                onceView.setData(onceProduct, skudetail);
                onceView.setOnProductClickListener(listener);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(UIUtils.dp2px(mContext, 16)
                        , UIUtils.dp2px(mContext, 4)
                        , UIUtils.dp2px(mContext, 16)
                        , UIUtils.dp2px(mContext, 4));
                onceView.setLayoutParams(params);
                // Column choice uses the index in onceList, counting skipped items too: index 0
                // goes left, 1 right, 2 left; if item 1 has no SkuDetails the right column gets
                // nothing for it and item 3 still goes right.
                if (i %2 == 0)
                    mLeftContainer.addView(onceView);
                else
                    mRightContainer.addView(onceView);
            }
        }
    }

    /**
     * 对非会员商品进行排序，类型为3的商品与其他商品交替排列，剩余的其他商品排在最后
     */
    private void sortOnceProductList(List<Product> products) {
        List<Product> coinList = new ArrayList<>();
        List<Product> otherList = new ArrayList<>();
        for (Product product : products) {
            if (product.getType()==3)
                coinList.add(product);
            else
                otherList.add(product);
        }

        Collections.sort(coinList);
        Collections.sort(otherList);

        // Each pass advances i twice while coinList grows, so the smallest remaining other product
        // is inserted at indices 1, 3, 5 and so on; for coins c1,c2,c3 and others o1,o2 the result
        // is c1,o1,c2,o2,c3, and any others left over are appended after the coins.
        for (int i=0; i<coinList.size(); i++) {
            i++;
            if (otherList.isEmpty())
                continue;
            coinList.add(i, otherList.get(0));
            otherList.remove(0);
        }
        // The caller's list is rebuilt in place, which is how setOnce sees the new order without a
        // return value.
        products.clear();
        products.addAll(coinList);
        products.addAll(otherList);
    }
}
