/*
 * Binds ChangeNickNameActivity's toolbar and nickname field. Clicks on the Complete button are
 * routed to onCompleteClicked through a DebouncingOnClickListener, which drops rapid repeat
 * clicks. unbind clears the fields and the click listener.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ToolbarView;

public class ChangeNickNameActivity_ViewBinding implements Unbinder {
  private ChangeNickNameActivity target;

  /**
   * Kept so that unbind can later remove the click listener from the same button.
   */
  private View view2131296341;

  @UiThread
  public ChangeNickNameActivity_ViewBinding(ChangeNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNickNameActivity_ViewBinding(final ChangeNickNameActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onCompleteClicked'");
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCompleteClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNickNameActivity target = this.target;
    // Throws if unbind already ran, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEtNickname = null;

    // Removing the listener drops the button's reference to the anonymous listener, which holds
    // the activity as target.
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
  }
}
