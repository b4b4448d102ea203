/*
 * Wires the three product containers of a WalletProductView: the constructor finds each
 * LinearLayout by id in the source view and assigns it to the matching field, and unbind nulls
 * them again so the view no longer holds them.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class WalletProductView_ViewBinding implements Unbinder {
  private WalletProductView target;

  @UiThread
  public WalletProductView_ViewBinding(WalletProductView target) {
    // The one-argument form searches the view itself, which fits a custom view that inflated its
    // layout into itself as WalletProductView does.
    this(target, target);
  }

  @UiThread
  public WalletProductView_ViewBinding(WalletProductView target, View source) {
    this.target = target;

    target.mSubsContainer = Utils.findRequiredViewAsType(source, R.id.ll_product_subs_container, "field 'mSubsContainer'", LinearLayout.class);
    target.mLeftContainer = Utils.findRequiredViewAsType(source, R.id.ll_product_left_container, "field 'mLeftContainer'", LinearLayout.class);
    target.mRightContainer = Utils.findRequiredViewAsType(source, R.id.ll_product_right_container, "field 'mRightContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletProductView target = this.target;
    // Clearing the target first means any later unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubsContainer = null;
    target.mLeftContainer = null;
    target.mRightContainer = null;
  }
}
