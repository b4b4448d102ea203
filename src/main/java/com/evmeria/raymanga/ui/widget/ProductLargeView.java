package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.Product;
import com.evmeria.raymanga.utils.CurrencyUtils;
import com.evmeria.raymanga.utils.RegexUtils;
import com.evmeria.raymanga.utils.StringUtils;

/**
 * Full-width wallet card for a VIP subscription: title, the product's detail text, the store
 * price, and for a discounted product the discount and the crossed-out price before it. Tapping the
 * card reports the product and its SKU.
 */
public class ProductLargeView extends ConstraintLayout {

    @BindView(R.id.cl_product_discount)
    ConstraintLayout mClProductDiscount;
    @BindView(R.id.tv_product_discount)
    TextView mTvProductDiscount;
    @BindView(R.id.tv_product_name)
    TextView mTvProductName;
    @BindView(R.id.tv_product_detail)
    TextView mTvProductDetail;
    @BindView(R.id.tv_product_price_before_discount)
    TextView mTvProductPriceBeforeDiscount;
    @BindView(R.id.tv_product_price)
    TextView mTvProductPrice;

    private Context mContext;
    private Product mProduct;
    private SkuDetails mSkuDetails;
    private OnProductClickListener mOnProductClickListener;

    public ProductLargeView(Context context) {
        super(context);
        init(context);
    }

    public ProductLargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductLargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_product_large_view, this);
        ButterKnife.bind(this);
        mTvProductPriceBeforeDiscount.setPaintFlags(
                mTvProductPriceBeforeDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Taps before setData or without a listener are ignored.
        setOnClickListener(v -> {
            if (mOnProductClickListener != null && mProduct != null) {
                mOnProductClickListener.onProductClicked(v, mProduct, mSkuDetails);
            }
        });
    }

    public void setData(Product product, SkuDetails skuDetails) {
        mProduct = product;
        mSkuDetails = skuDetails;

        mTvProductName.setText(product.getTitle());
        // An empty detail leaves no blank line under the title.
        if (StringUtils.isNullOrEmpty(product.getDetail())) {
            mTvProductDetail.setVisibility(GONE);
        } else {
            mTvProductDetail.setVisibility(VISIBLE);
            mTvProductDetail.setText(product.getDetail());
        }
        mTvProductPrice.setText(skuDetails.getPrice());

        // discount is the percentage taken off the store price; 0 (or a missing key) means none.
        if (product.getDiscount() > 0 && product.getDiscount() < 100) {
            mClProductDiscount.setVisibility(VISIBLE);
            mTvProductDiscount.setText(mContext.getString(R.string.product_discount, product.getDiscount()));
            mTvProductPriceBeforeDiscount.setVisibility(VISIBLE);
            // Store price divided by the share still paid, in the store's own unit.
            mTvProductPriceBeforeDiscount.setText(CurrencyUtils.computePrice(
                    skuDetails.getPriceAmountMicros(),
                    100 - product.getDiscount(),
                    RegexUtils.getPriceUnit(skuDetails.getPrice())));
        } else {
            mClProductDiscount.setVisibility(GONE);
            mTvProductPriceBeforeDiscount.setVisibility(GONE);
        }
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        mOnProductClickListener = listener;
    }
}
