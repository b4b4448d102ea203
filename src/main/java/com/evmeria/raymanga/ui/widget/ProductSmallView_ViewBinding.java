/*
 * Looks up eight child views of a ProductSmallView by resource id, stores them in its fields, and
 * clears them again on unbind. Each lookup goes through findRequiredViewAsType, which throws an
 * exception naming the field when a view is missing or has another type. A layout change therefore
 * shows up when the binding is built, not later as a null field. The binding must be built before
 * unbind, and unbind may run only once.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ProductSmallView_ViewBinding implements Unbinder {
  private ProductSmallView target;

  @UiThread
  public ProductSmallView_ViewBinding(ProductSmallView target) {
    // The view is itself the root of its inflated children, so it serves as both the target and
    // the place to search.
    this(target, target);
  }

  @UiThread
  public ProductSmallView_ViewBinding(ProductSmallView target, View source) {
    this.target = target;

    target.mIvProductBg = Utils.findRequiredViewAsType(source, R.id.iv_product_bg, "field 'mIvProductBg'", ImageView.class);
    target.mClProductDiscount = Utils.findRequiredViewAsType(source, R.id.cl_product_discount, "field 'mClProductDiscount'", ConstraintLayout.class);
    target.mTvProductDiscount = Utils.findRequiredViewAsType(source, R.id.tv_product_discount, "field 'mTvProductDiscount'", TextView.class);
    target.mIvProductIcon = Utils.findRequiredViewAsType(source, R.id.iv_product_icon, "field 'mIvProductIcon'", ImageView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    target.mTvProductCount = Utils.findRequiredViewAsType(source, R.id.tv_product_count, "field 'mTvProductCount'", TextView.class);
    target.mTvProductPriceBeforeDiscount = Utils.findRequiredViewAsType(source, R.id.tv_product_price_before_discount, "field 'mTvProductPriceBeforeDiscount'", TextView.class);
    target.mTvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'mTvProductPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSmallView target = this.target;
    // A second unbind fails here instead of nulling fields that were never bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvProductBg = null;
    target.mClProductDiscount = null;
    target.mTvProductDiscount = null;
    target.mIvProductIcon = null;
    target.mTvProductName = null;
    target.mTvProductCount = null;
    target.mTvProductPriceBeforeDiscount = null;
    target.mTvProductPrice = null;
  }
}
