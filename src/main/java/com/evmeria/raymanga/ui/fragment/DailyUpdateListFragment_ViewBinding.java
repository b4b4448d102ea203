/*
 * Binds the fragment's RecyclerView field to the rv_daily_update_list view of the given root view,
 * and clears that field again in unbind.
 */
package com.evmeria.raymanga.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class DailyUpdateListFragment_ViewBinding implements Unbinder {
  private DailyUpdateListFragment target;

  @UiThread
  public DailyUpdateListFragment_ViewBinding(DailyUpdateListFragment target, View source) {
    this.target = target;

    // Fails if the layout lacks this id or the view is not a RecyclerView.
    target.mRvDailyUpdateList = Utils.findRequiredViewAsType(source, R.id.rv_daily_update_list, "field 'mRvDailyUpdateList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyUpdateListFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDailyUpdateList = null;
  }
}
