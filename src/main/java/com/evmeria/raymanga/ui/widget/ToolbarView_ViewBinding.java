/*
 * Wires a ToolbarView to its layout: it finds the title text and the back icon, sends back-icon
 * clicks to onBackClicked, and undoes both in unbind.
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

public class ToolbarView_ViewBinding implements Unbinder {
  private ToolbarView target;

  /**
   * Kept so that unbind can detach the click listener from the back icon.
   */
  private View view2131296665;

  @UiThread
  public ToolbarView_ViewBinding(ToolbarView target) {
    // The view itself is the search root, because its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public ToolbarView_ViewBinding(final ToolbarView target, View source) {
    this.target = target;

    View view;
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    // If the layout lacks this id, binding fails here rather than later with a null.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBackClicked'");
    view2131296665 = view;
    // The debouncing listener drops clicks that come too soon after the previous one, so a double
    // tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolbarView target = this.target;
    // A second unbind throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvToolbarTitle = null;

    view2131296665.setOnClickListener(null);
    view2131296665 = null;
  }
}
