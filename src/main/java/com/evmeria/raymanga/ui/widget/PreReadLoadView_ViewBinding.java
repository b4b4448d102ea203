/*
 * Connects a PreReadLoadView to its layout: it fills the loading group, animation image and retry
 * group fields, and sends retry taps to onRetryClicked. unbind() clears the fields and detaches
 * the tap, so the view's show and hide methods must not run after it.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

/**
 * Binds the loading and retry groups and routes retry taps to onRetryClicked, debounced against
 * repeat taps.
 */
public class PreReadLoadView_ViewBinding implements Unbinder {
  private PreReadLoadView target;

  private View btnPreReadRetryView;

  @UiThread
  public PreReadLoadView_ViewBinding(PreReadLoadView target) {
    // The view inflates its layout into itself, so it is its own search root.
    this(target, target);
  }

  @UiThread
  public PreReadLoadView_ViewBinding(final PreReadLoadView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing or the view is of another type.
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_pre_read_loading, "field 'mLlLoading'", LinearLayout.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_pre_read_loading, "field 'mIvLoading'", ImageView.class);
    target.mLlRetry = Utils.findRequiredViewAsType(source, R.id.ll_pre_read_retry, "field 'mLlRetry'", LinearLayout.class);
    // The retry button is bound only for its click and has no field in the target.
    view = Utils.findRequiredView(source, R.id.btn_pre_read_retry, "method 'onRetryClicked'");
    btnPreReadRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreReadLoadView target = this.target;
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlLoading = null;
    target.mIvLoading = null;
    target.mLlRetry = null;

    // Removing the listener stops late taps from reaching a view whose fields are now null.
    btnPreReadRetryView.setOnClickListener(null);
    btnPreReadRetryView = null;
  }
}
