/*
 * Each required view is found in the source tree and cast to the type of the activity's field. A
 * missing id or a wrong type makes findRequiredView or castView throw at bind time, and the
 * message names the field from the description string passed in. The five clickable views are also
 * kept in this object's own fields, so unbind can detach their listeners, including the three rows
 * the activity has no field for.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ToolbarView;

/**
 * Binds SettingActivity's views and routes the five setting rows and buttons to onViewClicked.
 * unbind() releases them and may be called only once.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that to reject a second call.
   */
  private SettingActivity target;

  private View ivSettingBookUpdateNotificationView;
  private View btnSettingLogoutView;
  private View llSettingUserInfoView;
  private View llSettingCheckUpdateView;
  private View llSettingChangeLanguageView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id, so all the views must lie in its subtree.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup assigns an activity field directly from this class, so those fields in
    // SettingActivity cannot be private.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    // This uses findRequiredView and then castView rather than findRequiredViewAsType, because the
    // same View is also kept for its click listener.
    view = Utils.findRequiredView(source, R.id.iv_setting_book_update_notification, "field 'mIvBookUpdateNotification' and method 'onViewClicked'");
    target.mIvBookUpdateNotification = Utils.castView(view, R.id.iv_setting_book_update_notification, "field 'mIvBookUpdateNotification'", ImageView.class);
    ivSettingBookUpdateNotificationView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main looper
    // has run once after the first click. A quick double tap therefore runs onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five views share onViewClicked, which tells them apart by the view passed in.
        target.onViewClicked(p0);
      }
    });
    // These two views get activity fields but no click listener.
    target.mLlBookUpdateNotification = Utils.findRequiredViewAsType(source, R.id.ll_setting_book_update_notification, "field 'mLlBookUpdateNotification'", LinearLayout.class);
    target.mTvNewVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_setting_new_version_code, "field 'mTvNewVersionCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_setting_logout, "field 'mBtnLogout' and method 'onViewClicked'");
    target.mBtnLogout = Utils.castView(view, R.id.btn_setting_logout, "field 'mBtnLogout'", Button.class);
    btnSettingLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three rows have click handlers but no fields.
    view = Utils.findRequiredView(source, R.id.ll_setting_user_info, "method 'onViewClicked'");
    llSettingUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_check_update, "method 'onViewClicked'");
    llSettingCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_change_language, "method 'onViewClicked'");
    llSettingChangeLanguageView = view;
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
    SettingActivity target = this.target;
    // A second unbind throws here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected even while the activity
    // object is still referenced.
    target.mToolbar = null;
    target.mIvBookUpdateNotification = null;
    target.mLlBookUpdateNotification = null;
    target.mTvNewVersionCode = null;
    target.mBtnLogout = null;

    // Each listener captures target, so the listeners are removed before the references are
    // dropped. Otherwise a view that outlives the binding would keep the activity reachable.
    ivSettingBookUpdateNotificationView.setOnClickListener(null);
    ivSettingBookUpdateNotificationView = null;
    btnSettingLogoutView.setOnClickListener(null);
    btnSettingLogoutView = null;
    llSettingUserInfoView.setOnClickListener(null);
    llSettingUserInfoView = null;
    llSettingCheckUpdateView.setOnClickListener(null);
    llSettingCheckUpdateView = null;
    llSettingChangeLanguageView.setOnClickListener(null);
    llSettingChangeLanguageView = null;
  }
}
