/*
 * Binds the VIP dialog's title view and sends taps on its positive button to onPositiveClicked.
 * unbind clears the field and the listener.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class VipDialog_ViewBinding implements Unbinder {
  private VipDialog target;

  /**
   * Kept so that unbind can remove the positive button's listener.
   */
  private View view2131296373;

  @UiThread
  public VipDialog_ViewBinding(VipDialog target) {
    // Lookups start at the dialog window's decor view, where init placed the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipDialog_ViewBinding(final VipDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_dialog_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_vip_dialog_positive, "method 'onPositiveClicked'");
    view2131296373 = view;
    // Debounced, so rapid repeat taps reach onPositiveClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDialog target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    view2131296373.setOnClickListener(null);
    view2131296373 = null;
  }
}
