/*
 * Binds the daily task screen's toolbar, task list and social-media bar into DailyTaskActivity's
 * fields, and unbind nulls them again. Used without a root, it searches the activity's decor view,
 * which holds views only after setContentView has run.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.SocialMediaView;
import com.evmeria.raymanga.ui.widget.ToolbarView;

public class DailyTaskActivity_ViewBinding implements Unbinder {
  private DailyTaskActivity target;

  @UiThread
  public DailyTaskActivity_ViewBinding(DailyTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyTaskActivity_ViewBinding(DailyTaskActivity target, View source) {
    this.target = target;

    // A required lookup fails, naming the quoted field, when the id is missing from the source
    // root.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    target.mRvDailyTask = Utils.findRequiredViewAsType(source, R.id.rv_daily_task, "field 'mRvDailyTask'", RecyclerView.class);
    target.mSmvSocialMedia = Utils.findRequiredViewAsType(source, R.id.smv_social_media, "field 'mSmvSocialMedia'", SocialMediaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTaskActivity target = this.target;
    // The target is cleared first, so calling unbind twice throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRvDailyTask = null;
    target.mSmvSocialMedia = null;
  }
}
