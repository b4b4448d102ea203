/*
 * Wires a RegisterActivity's views into its fields and routes their events back to it. Four text
 * inputs get a TextWatcher whose onTextChanged calls target.onTextChanged(), and five views get a
 * debounced click listener that calls target.onViewClicked(view). Each view that gets a listener
 * is also kept in this binding, together with its watcher, so unbind can later detach exactly the
 * listener it attached. The constructor runs first and unbind may run only once; unbind nulls the
 * activity's bound fields and then removes every listener. Lookups go through butterknife's Utils,
 * which throw when a required id is missing or has the wrong type.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.FilterEditText;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * Holds the target until unbind; the View and TextWatcher pairs below exist so unbind can remove
 * the same listener instances that were added.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View accountView;
  private TextWatcher accountTextWatcher;
  private View nicknameView;
  private TextWatcher nicknameTextWatcher;
  private View verifyCodeView;
  private TextWatcher verifyCodeTextWatcher;
  private View getVerifyCodeView;
  private View passwordView;
  private TextWatcher passwordTextWatcher;
  private View registerView;
  private View facebookLoginView;
  private View googleLoginView;
  private View twitterLoginView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window decor view, so the activity's content view must be set before this
    // runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    // The description string only feeds the error thrown when the id is absent; the view is looked
    // up once and cast separately because it serves both as a field and as a listener host.
    view = Utils.findRequiredView(source, R.id.et_account, "field 'mEtAccount' and method 'onTextChanged'");
    target.mEtAccount = Utils.castView(view, R.id.et_account, "field 'mEtAccount'", EditText.class);
    accountView = view;
    // Only onTextChanged forwards, and with no arguments, so the activity cannot tell which of the
    // four inputs changed; it fires on every edit, including setText calls made from code.
    accountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(accountTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname' and method 'onTextChanged'");
    target.mEtNickname = Utils.castView(view, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
    nicknameView = view;
    nicknameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(nicknameTextWatcher);
    // Plain field bindings with no listener; view_h and view_vertical are bound as bare View.
    target.mLlNickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'mLlNickname'", LinearLayout.class);
    target.mVh = Utils.findRequiredView(source, R.id.view_h, "field 'mVh'");
    view = Utils.findRequiredView(source, R.id.et_verify_code, "field 'mEtVerifyCode' and method 'onTextChanged'");
    target.mEtVerifyCode = Utils.castView(view, R.id.et_verify_code, "field 'mEtVerifyCode'", FilterEditText.class);
    verifyCodeView = view;
    verifyCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(verifyCodeTextWatcher);
    target.mViewVertical = Utils.findRequiredView(source, R.id.view_vertical, "field 'mViewVertical'");
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode' and method 'onViewClicked'");
    target.mTvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    getVerifyCodeView = view;
    // Debounced, so a rapid second tap is dropped rather than calling onViewClicked again; all
    // five clickable views share that one handler, which has to tell them apart by the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_password, "field 'mEtPassword' and method 'onTextChanged'");
    target.mEtPassword = Utils.castView(view, R.id.et_password, "field 'mEtPassword'", FilterEditText.class);
    passwordView = view;
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    target.mTvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mTvErrorMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvAccount = Utils.findRequiredViewAsType(source, R.id.iv_account, "field 'mIvAccount'", ImageView.class);
    target.mIvNickname = Utils.findRequiredViewAsType(source, R.id.iv_nickname, "field 'mIvNickname'", ImageView.class);
    target.mIvVerifyCode = Utils.findRequiredViewAsType(source, R.id.iv_verify_code, "field 'mIvVerifyCode'", ImageView.class);
    target.mIvPassword = Utils.findRequiredViewAsType(source, R.id.iv_password, "field 'mIvPassword'", ImageView.class);
    // The platform login buttons are bound as fields but get no listener here; clicks on the three
    // iv_login_* images below are what reach onViewClicked.
    target.mLbFacebook = Utils.findRequiredViewAsType(source, R.id.facebook_login_button, "field 'mLbFacebook'", LoginButton.class);
    target.mLbTwitter = Utils.findRequiredViewAsType(source, R.id.twitter_login_button, "field 'mLbTwitter'", TwitterLoginButton.class);
    // Click-only bindings: these ids have no field in the activity, so the view is kept only in
    // this binding for later detaching.
    view = Utils.findRequiredView(source, R.id.iv_login_facebook, "method 'onViewClicked'");
    facebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_google, "method 'onViewClicked'");
    googleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_twitter, "method 'onViewClicked'");
    twitterLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target up front makes unbind single-use; a second call finds null and
    // throws IllegalStateException.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's references are dropped first; the listener removals below do not depend on
    // them, since they use the view references held in this binding.
    target.mToolbar = null;
    target.mEtAccount = null;
    target.mEtNickname = null;
    target.mLlNickname = null;
    target.mVh = null;
    target.mEtVerifyCode = null;
    target.mViewVertical = null;
    target.mTvGetVerifyCode = null;
    target.mEtPassword = null;
    target.mTvErrorMsg = null;
    target.mBtnRegister = null;
    target.mIvAccount = null;
    target.mIvNickname = null;
    target.mIvVerifyCode = null;
    target.mIvPassword = null;
    target.mLbFacebook = null;
    target.mLbTwitter = null;

    ((TextView) accountView).removeTextChangedListener(accountTextWatcher);
    // Each watcher is removed as the same instance that was added, then both references are
    // released so the binding keeps no views alive.
    accountTextWatcher = null;
    accountView = null;
    ((TextView) nicknameView).removeTextChangedListener(nicknameTextWatcher);
    nicknameTextWatcher = null;
    nicknameView = null;
    ((TextView) verifyCodeView).removeTextChangedListener(verifyCodeTextWatcher);
    verifyCodeTextWatcher = null;
    verifyCodeView = null;
    // Click listeners are cleared by setting null rather than removed by instance, since a view
    // holds only one OnClickListener.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    facebookLoginView.setOnClickListener(null);
    facebookLoginView = null;
    googleLoginView.setOnClickListener(null);
    googleLoginView = null;
    twitterLoginView.setOnClickListener(null);
    twitterLoginView = null;
  }
}
