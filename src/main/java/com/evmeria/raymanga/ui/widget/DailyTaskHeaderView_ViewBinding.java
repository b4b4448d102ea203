/*
 * Binds DailyTaskHeaderView's count text and attaches click handlers that call the view's
 * lucky-draw and check-in methods. Each clickable view is kept in a field so that unbind can
 * detach its listener. unbind nulls target first, so calling it twice throws
 * IllegalStateException.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class DailyTaskHeaderView_ViewBinding implements Unbinder {
  private DailyTaskHeaderView target;

  /**
   * Held only so unbind can remove this listener. This field belongs to the lucky-draw region and
   * the next one to the check-in region.
   */
  private View view2131296401;

  private View view2131296450;

  @UiThread
  public DailyTaskHeaderView_ViewBinding(DailyTaskHeaderView target) {
    this(target, target);
  }

  @UiThread
  public DailyTaskHeaderView_ViewBinding(final DailyTaskHeaderView target, View source) {
    this.target = target;

    // One local is reused for both lookups; each result is copied to its own field before the next
    // lookup overwrites it.
    View view;
    target.mTvScoreCount = Utils.findRequiredViewAsType(source, R.id.tv_header_point_count, "field 'mTvScoreCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_header_lucky_draw, "method 'onLuckyDrawClicked'");
    view2131296401 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat taps before doClick reaches the
    // view's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLuckyDrawClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_check_in, "method 'onCheckInClicked'");
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckInClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTaskHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScoreCount = null;

    // Listeners are cleared before the references are dropped, so the views stop calling into the
    // old target.
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
  }
}
