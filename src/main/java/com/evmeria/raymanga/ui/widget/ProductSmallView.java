package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.Product;
import com.evmeria.raymanga.utils.CurrencyUtils;
import com.evmeria.raymanga.utils.RegexUtils;

/**
 * Wallet tile for a one-off product (diamonds, tickets or VIP days): background and icon by type,
 * title, amount, the store price, and for a discounted product the discount and the crossed-out
 * price before it. Tapping the tile reports the product and its SKU.
 */
public class ProductSmallView extends ConstraintLayout {

    @BindView(R.id.iv_product_bg)
    ImageView mIvProductBg;
    @BindView(R.id.cl_product_discount)
    ConstraintLayout mClProductDiscount;
    @BindView(R.id.tv_product_discount)
    TextView mTvProductDiscount;
    @BindView(R.id.iv_product_icon)
    ImageView mIvProductIcon;
    @BindView(R.id.tv_product_name)
    TextView mTvProductName;
    @BindView(R.id.tv_product_count)
    TextView mTvProductCount;
    @BindView(R.id.tv_product_price_before_discount)
    TextView mTvProductPriceBeforeDiscount;
    @BindView(R.id.tv_product_price)
    TextView mTvProductPrice;

    private Context mContext;
    private Product mProduct;
    private SkuDetails mSkuDetails;
    private OnProductClickListener mOnProductClickListener;

    public ProductSmallView(Context context) {
        super(context);
        init(context);
    }

    public ProductSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_product_small_view, this);
        // The tile is its own bind root, as ProductSmallView_ViewBinding expects.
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

        switch (product.getType()) {
            case Product.PRODUCT_TYPE_IN_APP_TICKET:
                mIvProductBg.setImageResource(R.drawable.bg_product_ticket);
                mIvProductIcon.setImageResource(R.drawable.img_ticket_large);
                mTvProductCount.setText(String.valueOf(product.getTicket()));
                break;
            case Product.PRODUCT_TYPE_IN_APP_VIP:
                mIvProductBg.setImageResource(R.drawable.bg_product_vip);
                mIvProductIcon.setImageResource(R.drawable.ic_vip_large);
                // e.g. "30 days"
                mTvProductCount.setText(String.format("%d %s",
                        product.getVip(), mContext.getString(R.string.time_utils_day)));
                break;
            default:
                mIvProductBg.setImageResource(R.drawable.bg_product_diamond);
                mIvProductIcon.setImageResource(R.drawable.ic_diamond_large);
                mTvProductCount.setText(String.valueOf(product.getDiamond()));
                break;
        }

        mTvProductName.setText(product.getTitle());
        mTvProductPrice.setText(skuDetails.getPrice());

        // discount is the percentage taken off the store price; 0 (or a missing key) means none.
        if (product.getDiscount() > 0 && product.getDiscount() < 100) {
            mClProductDiscount.setVisibility(VISIBLE);
            mTvProductDiscount.setText(mContext.getString(R.string.product_discount, product.getDiscount()));
            mTvProductPriceBeforeDiscount.setVisibility(VISIBLE);
            // The price before the discount is the store price divided by the share still paid,
            // in the store's own unit: a discount of 20 on Rp16.000 gives Rp plus 20000.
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
