/*
 * Fills the wallet activity's three view fields from the layout by id and clears them again on
 * unbind. The one-argument constructor looks the views up under the window's decor view. A
 * required lookup fails with an exception if a view is missing or of another type.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.ui.widget.WalletHeaderView;
import com.evmeria.raymanga.ui.widget.WalletProductView;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    target.mWalletHeader = Utils.findRequiredViewAsType(source, R.id.whv_wallet_header, "field 'mWalletHeader'", WalletHeaderView.class);
    target.mWalletProduct = Utils.findRequiredViewAsType(source, R.id.wpv_wallet_product, "field 'mWalletProduct'", WalletProductView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWalletHeader = null;
    target.mWalletProduct = null;
  }
}
