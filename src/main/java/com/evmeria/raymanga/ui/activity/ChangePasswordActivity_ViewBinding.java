/*
 * Binds ChangePasswordActivity's toolbar, error TextView and three password fields. Each password
 * field gets a TextWatcher that forwards onTextChanged to the matching activity method, and clicks
 * on the back arrow and the confirm button are routed to onViewClicked through
 * DebouncingOnClickListener. Every watcher and clicked view is kept in a field, so unbind can
 * detach exactly the listener it added. Lookups fail if a required id is missing or the view has
 * the wrong type. The password fields are found as plain views and then cast, because the raw view
 * is also needed for the watcher.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.FilterEditText;
import com.evmeria.raymanga.ui.widget.ToolbarView;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Each view field is paired with the TextWatcher that follows it; unbind needs both to call
   * removeTextChangedListener on the right field.
   */
  private View view2131296483;

  private TextWatcher view2131296483TextWatcher;

  private View view2131296481;

  private TextWatcher view2131296481TextWatcher;

  private View view2131296478;

  private TextWatcher view2131296478TextWatcher;

  private View view2131296665;

  private View view2131296342;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    // The description string names both the field and the method, so a failed lookup reports
    // everything that depends on this id.
    view = Utils.findRequiredView(source, R.id.et_old_password, "field 'mEtOldPassword' and method 'onOldPasswordChanged'");
    target.mEtOldPassword = Utils.castView(view, R.id.et_old_password, "field 'mEtOldPassword'", FilterEditText.class);
    view2131296483 = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks are left empty,
    // so the activity sees one call per edit.
    view2131296483TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onOldPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296483TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_new_password, "field 'mEtNewPassword' and method 'onNewPasswordChanged'");
    target.mEtNewPassword = Utils.castView(view, R.id.et_new_password, "field 'mEtNewPassword'", FilterEditText.class);
    view2131296481 = view;
    view2131296481TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onNewPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296481TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_confirm_password, "field 'mEtConfirmPassword' and method 'onConfirmPasswordChanged'");
    target.mEtConfirmPassword = Utils.castView(view, R.id.et_confirm_password, "field 'mEtConfirmPassword'", FilterEditText.class);
    view2131296478 = view;
    view2131296478TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onConfirmPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296478TextWatcher);
    target.mTvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_change_password_error_msg, "field 'mTvErrorMsg'", TextView.class);
    // The back arrow and the confirm button both call the same onViewClicked, which switches on
    // the clicked view's id.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onViewClicked'");
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first, then each watcher is removed from the view it was added to and
    // released, and finally the click listeners are detached, so no listener keeps a reference to
    // the activity after unbind.
    target.mToolbar = null;
    target.mEtOldPassword = null;
    target.mEtNewPassword = null;
    target.mEtConfirmPassword = null;
    target.mTvErrorMsg = null;

    ((TextView) view2131296483).removeTextChangedListener(view2131296483TextWatcher);
    // The cast mirrors the one used when the watcher was added, since removeTextChangedListener is
    // a TextView method.
    view2131296483TextWatcher = null;
    view2131296483 = null;
    ((TextView) view2131296481).removeTextChangedListener(view2131296481TextWatcher);
    view2131296481TextWatcher = null;
    view2131296481 = null;
    ((TextView) view2131296478).removeTextChangedListener(view2131296478TextWatcher);
    view2131296478TextWatcher = null;
    view2131296478 = null;

    view2131296665.setOnClickListener(null);
    view2131296665 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
  }
}
