/*
 * Binds VerifyActivity's five view fields by id and routes clicks on the OK button to onOkClicked.
 * unbind clears those fields and the listener, and can run only once.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ToolbarView;

public class VerifyActivity_ViewBinding implements Unbinder {
  private VerifyActivity target;

  /**
   * The OK button has no field in the activity; it is kept here only so unbind can remove its
   * listener.
   */
  private View view2131296372;

  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target) {
    // The decor view is used as root, so the lookup covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    target.mTvVerifyTitle = Utils.findRequiredViewAsType(source, R.id.tv_verify_title, "field 'mTvVerifyTitle'", TextView.class);
    target.mTvVerifyEmail = Utils.findRequiredViewAsType(source, R.id.tv_verify_email, "field 'mTvVerifyEmail'", TextView.class);
    target.mTvVerifyTips = Utils.findRequiredViewAsType(source, R.id.tv_verify_tips, "field 'mTvVerifyTips'", TextView.class);
    target.mIvVerifyDiagram = Utils.findRequiredViewAsType(source, R.id.iv_verify_diagram, "field 'mIvVerifyDiagram'", ImageView.class);
    // A missing button makes findRequiredView throw, and the message names onOkClicked.
    view = Utils.findRequiredView(source, R.id.btn_verify_ok, "method 'onOkClicked'");
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyActivity target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvVerifyTitle = null;
    target.mTvVerifyEmail = null;
    target.mTvVerifyTips = null;
    target.mIvVerifyDiagram = null;

    view2131296372.setOnClickListener(null);
    view2131296372 = null;
  }
}
