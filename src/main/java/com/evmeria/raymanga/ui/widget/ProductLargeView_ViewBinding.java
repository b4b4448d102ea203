/*
 * Connects a ProductLargeView to its layout by filling its six view fields: the discount group and
 * label, name, detail, price before the discount, and price. No click is bound here, because the
 * card sets its own click listener in init; unbind() only nulls the fields. setData reads all of
 * these fields, so it must run after binding and before unbind.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

/**
 * Binds the views of a ProductLargeView under a source view into its fields. unbind() sets them
 * back to null.
 */
public class ProductLargeView_ViewBinding implements Unbinder {
  private ProductLargeView target;

  @UiThread
  public ProductLargeView_ViewBinding(ProductLargeView target) {
    // The card inflates its layout into itself, so it is its own search root.
    this(target, target);
  }

  @UiThread
  public ProductLargeView_ViewBinding(ProductLargeView target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has a different class, so the layout
    // must declare cl_product_discount as a ConstraintLayout and the other five as TextViews.
    target.mClProductDiscount = Utils.findRequiredViewAsType(source, R.id.cl_product_discount, "field 'mClProductDiscount'", ConstraintLayout.class);
    target.mTvProductDiscount = Utils.findRequiredViewAsType(source, R.id.tv_product_discount, "field 'mTvProductDiscount'", TextView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    target.mTvProductDetail = Utils.findRequiredViewAsType(source, R.id.tv_product_detail, "field 'mTvProductDetail'", TextView.class);
    target.mTvProductPriceBeforeDiscount = Utils.findRequiredViewAsType(source, R.id.tv_product_price_before_discount, "field 'mTvProductPriceBeforeDiscount'", TextView.class);
    target.mTvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'mTvProductPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductLargeView target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; the card's own click listener and its product data stay as they
    // are.
    target.mClProductDiscount = null;
    target.mTvProductDiscount = null;
    target.mTvProductName = null;
    target.mTvProductDetail = null;
    target.mTvProductPriceBeforeDiscount = null;
    target.mTvProductPrice = null;
  }
}
