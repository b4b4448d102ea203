/*
 * Binds UserInfoActivity's annotated view fields to views in its layout and routes clicks on four
 * views to onViewClicked. The constructor looks up each view by id and fails when a required one
 * is missing. It keeps each clickable view in a field so unbind can later detach its listener.
 * unbind clears the target, every bound field and every listener, and works only once.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ToolbarView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds null and throws.
   */
  private UserInfoActivity target;

  /**
   * The avatar view, kept only so unbind can remove its click listener.
   */
  private View view2131296676;

  /**
   * The nickname row, which has no field in the activity and is kept only for unbinding.
   */
  private View view2131296420;

  /**
   * The gender row, which is likewise kept only for unbinding.
   */
  private View view2131296419;

  /**
   * The change-password row, which is also the target's mClChangePassword.
   */
  private View view2131296418;

  /**
   * The window's decor view is used as root, so ids are searched across the whole activity layout.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    // The avatar is both a field and a click target, so it is looked up once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_user_info_header_avatar, "field 'mIvUserInfoHeaderAvatar' and method 'onViewClicked'");
    target.mIvUserInfoHeaderAvatar = Utils.castView(view, R.id.iv_user_info_header_avatar, "field 'mIvUserInfoHeaderAvatar'", ImageView.class);
    view2131296676 = view;
    // All four click listeners call the same onViewClicked, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvUserInfoHeaderNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_info_header_nickname, "field 'mTvUserInfoHeaderNickname'", TextView.class);
    target.mIvUserInfoHeaderGender = Utils.findRequiredViewAsType(source, R.id.iv_user_info_header_gender, "field 'mIvUserInfoHeaderGender'", ImageView.class);
    target.mTvUserInfoUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_info_username, "field 'mTvUserInfoUsername'", TextView.class);
    target.mTvUserInfoNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_info_nickname, "field 'mTvUserInfoNickname'", TextView.class);
    target.mTvUserInfoGender = Utils.findRequiredViewAsType(source, R.id.tv_user_info_gender, "field 'mTvUserInfoGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_user_info_change_password, "field 'mClChangePassword' and method 'onViewClicked'");
    target.mClChangePassword = Utils.castView(view, R.id.cl_user_info_change_password, "field 'mClChangePassword'", ConstraintLayout.class);
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nickname and gender rows only get a listener, not a field.
    view = Utils.findRequiredView(source, R.id.cl_user_info_nickname, "method 'onViewClicked'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_user_info_gender, "method 'onViewClicked'");
    view2131296419 = view;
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
    UserInfoActivity target = this.target;
    // Guards against a second unbind, since the fields below were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvUserInfoHeaderAvatar = null;
    target.mTvUserInfoHeaderNickname = null;
    target.mIvUserInfoHeaderGender = null;
    target.mTvUserInfoUsername = null;
    target.mTvUserInfoNickname = null;
    target.mTvUserInfoGender = null;
    target.mClChangePassword = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    view2131296676.setOnClickListener(null);
    view2131296676 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
  }
}
