/*
 * Looks up the five views of the update dialog's layout and stores them in its fields, then clears
 * those fields in unbind. No click listeners are attached here, because UpdateDialog sets them
 * itself in setData.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // A dialog isn't a view, so lookups start from its window's decor view, which holds the
    // content set in init.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or if the view is of another type.
    target.mTvUpdateTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_title, "field 'mTvUpdateTitle'", TextView.class);
    target.mTvUpdateMessage = Utils.findRequiredViewAsType(source, R.id.tv_update_message, "field 'mTvUpdateMessage'", TextView.class);
    target.mBtnUpdateLater = Utils.findRequiredViewAsType(source, R.id.btn_update_later, "field 'mBtnUpdateLater'", Button.class);
    target.mBtnUpdateNow = Utils.findRequiredViewAsType(source, R.id.btn_update_now, "field 'mBtnUpdateNow'", Button.class);
    target.mBtnUpdateForce = Utils.findRequiredViewAsType(source, R.id.btn_update_force, "field 'mBtnUpdateForce'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUpdateTitle = null;
    target.mTvUpdateMessage = null;
    target.mBtnUpdateLater = null;
    target.mBtnUpdateNow = null;
    target.mBtnUpdateForce = null;
  }
}
