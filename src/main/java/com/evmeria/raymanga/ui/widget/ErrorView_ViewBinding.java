/*
 * Binds ErrorView's message TextView and routes debounced clicks on the action button to
 * onErrorActionClicked; unbind clears the field and click listener and may run only once.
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

public class ErrorView_ViewBinding implements Unbinder {
  private ErrorView target;

  private View btnErrorActionView;

  @UiThread
  public ErrorView_ViewBinding(ErrorView target) {
    this(target, target);
  }

  @UiThread
  public ErrorView_ViewBinding(final ErrorView target, View source) {
    this.target = target;

    View view;
    target.mTvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mTvErrorMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_error_action, "method 'onErrorActionClicked'");
    // The button is kept here only so unbind can detach its listener, since ErrorView holds no
    // field for it.
    btnErrorActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorActionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvErrorMsg = null;

    // Removing the listener stops later taps from reaching the released target.
    btnErrorActionView.setOnClickListener(null);
    btnErrorActionView = null;
  }
}
