/*
 * Connects a PermissionDialog to its views: it fills the message field, sends button taps to
 * onPositiveClicked, and unbind() undoes both.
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

/**
 * Binds the message text and sends the button click to the dialog through a debouncing listener.
 */
public class PermissionDialog_ViewBinding implements Unbinder {
  private PermissionDialog target;

  private View positiveView;

  @UiThread
  public PermissionDialog_ViewBinding(PermissionDialog target) {
    // Searches the dialog's window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionDialog_ViewBinding(final PermissionDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_permission_dialog_message, "field 'mTvMessage'", TextView.class);
    // The button is only looked up to attach the click; it is kept here so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btn_permission_dialog_positive, "method 'onPositiveClicked'");
    positiveView = view;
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
    PermissionDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;

    // Detaching the listener drops the button's reference to the dialog.
    positiveView.setOnClickListener(null);
    positiveView = null;
  }
}
