/*
 * Connects LoginActivity to its layout. The constructor looks up each view by id, casts it and
 * assigns it to the activity's fields. It attaches a TextWatcher that forwards username edits to
 * onUsernameChanged, and gives each clickable view a debounced listener that calls onViewClicked.
 * The views that carry listeners are kept in fields so that unbind can detach those listeners and
 * clear every reference; unbind may run only once.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.FilterEditText;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private LoginActivity target;

  /**
   * These views are stored only so that unbind can remove the listeners attached in the
   * constructor.
   */
  private View etUsernameView;
  private TextWatcher etUsernameTextWatcher;
  private View ivCleanOutView;
  private View btnLoginView;
  private View tvFindPasswordView;
  private View tvSignUpView;
  private View rlFindPasswordView;
  private View rlSignUpView;
  private View ivLoginFacebookView;
  private View ivLoginGoogleView;
  private View ivLoginTwitterView;

  /**
   * Uses the window's decor view as the root for the search, so the content view must already be
   * set when this runs.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired methods throw if the id is missing from the layout or the view has the
    // wrong type. The quoted string names the affected field and method in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    view = Utils.findRequiredView(source, R.id.et_username, "field 'mEtUsername' and method 'onUsernameChanged'");
    target.mEtUsername = Utils.castView(view, R.id.et_username, "field 'mEtUsername'", EditText.class);
    etUsernameView = view;
    // Only onTextChanged is forwarded, passing the current text; the other two callbacks are left
    // empty.
    etUsernameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onUsernameChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etUsernameTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clean_out, "field 'mIvCleanOut' and method 'onViewClicked'");
    target.mIvCleanOut = Utils.castView(view, R.id.iv_clean_out, "field 'mIvCleanOut'", ImageView.class);
    ivCleanOutView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame after one is handled,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", FilterEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_password, "field 'mTvFindPassword' and method 'onViewClicked'");
    target.mTvFindPassword = Utils.castView(view, R.id.tv_find_password, "field 'mTvFindPassword'", TextView.class);
    tvFindPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'mTvSignUp' and method 'onViewClicked'");
    target.mTvSignUp = Utils.castView(view, R.id.tv_sign_up, "field 'mTvSignUp'", TextView.class);
    tvSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLbFacebook = Utils.findRequiredViewAsType(source, R.id.facebook_login_button, "field 'mLbFacebook'", LoginButton.class);
    target.mLbTwitter = Utils.findRequiredViewAsType(source, R.id.twitter_login_button, "field 'mLbTwitter'", TwitterLoginButton.class);
    // These rows and icons are bound only for clicks; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.rl_find_password, "method 'onViewClicked'");
    rlFindPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_up, "method 'onViewClicked'");
    rlSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_facebook, "method 'onViewClicked'");
    ivLoginFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_google, "method 'onViewClicked'");
    ivLoginGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_twitter, "method 'onViewClicked'");
    ivLoginTwitterView = view;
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
    // Throws IllegalStateException on a second call. Otherwise it nulls the target first and then
    // every bound field.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEtUsername = null;
    target.mIvCleanOut = null;
    target.mEtPassword = null;
    target.mBtnLogin = null;
    target.mTvFindPassword = null;
    target.mTvSignUp = null;
    target.mLbFacebook = null;
    target.mLbTwitter = null;

    ((TextView) etUsernameView).removeTextChangedListener(etUsernameTextWatcher);
    etUsernameTextWatcher = null;
    etUsernameView = null;
    // Each stored view has its click listener cleared before its reference is dropped, so the view
    // no longer calls back into the activity.
    ivCleanOutView.setOnClickListener(null);
    ivCleanOutView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvFindPasswordView.setOnClickListener(null);
    tvFindPasswordView = null;
    tvSignUpView.setOnClickListener(null);
    tvSignUpView = null;
    rlFindPasswordView.setOnClickListener(null);
    rlFindPasswordView = null;
    rlSignUpView.setOnClickListener(null);
    rlSignUpView = null;
    ivLoginFacebookView.setOnClickListener(null);
    ivLoginFacebookView = null;
    ivLoginGoogleView.setOnClickListener(null);
    ivLoginGoogleView = null;
    ivLoginTwitterView.setOnClickListener(null);
    ivLoginTwitterView = null;
  }
}
