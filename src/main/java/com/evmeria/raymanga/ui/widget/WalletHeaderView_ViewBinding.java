/*
 * Binds and releases the three wallet text views of a WalletHeaderView: construction looks each
 * one up by id in the source view and writes it straight into the target's fields, and unbind
 * later nulls those fields, so a header is bound once and cleared once.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class WalletHeaderView_ViewBinding implements Unbinder {
  private WalletHeaderView target;

  @UiThread
  public WalletHeaderView_ViewBinding(WalletHeaderView target) {
    this(target, target);
  }

  @UiThread
  public WalletHeaderView_ViewBinding(WalletHeaderView target, View source) {
    this.target = target;

    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_wallet_vip, "field 'mTvVip'", TextView.class);
    target.mTvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_wallet_diamond, "field 'mTvDiamond'", TextView.class);
    target.mTvTicket = Utils.findRequiredViewAsType(source, R.id.tv_wallet_ticket, "field 'mTvTicket'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletHeaderView target = this.target;
    // A second unbind call fails here, because the first call already dropped the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVip = null;
    target.mTvDiamond = null;
    target.mTvTicket = null;
  }
}
