/*
 * Connects a RateDialog to its layout: it stores the top image and the five rate images in the
 * dialog's fields, and hooks the three buttons to onRateClicked, onFeedbackClicked and
 * onRemindClicked. The button views are kept so that unbind can remove their click listeners as
 * well as null the dialog's fields. unbind is allowed only once.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class RateDialog_ViewBinding implements Unbinder {
  private RateDialog target;

  private View btnRate;
  private View btnRateFeedback;
  private View btnRateRemind;

  @UiThread
  public RateDialog_ViewBinding(RateDialog target) {
    // A dialog is not a View, so the one-argument form searches from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RateDialog_ViewBinding(final RateDialog target, View source) {
    this.target = target;

    target.mIvDialogTop = Utils.findRequiredViewAsType(source, R.id.iv_dialog_top, "field 'mIvDialogTop'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_rate, "method 'onRateClicked'");
    btnRate = view;
    // Clicks go through a debouncing listener, which drops a click that arrives right after
    // another one, so a double tap does not call the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate_feedback, "method 'onFeedbackClicked'");
    btnRateFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate_remind, "method 'onRemindClicked'");
    btnRateRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindClicked();
      }
    });
    // The list order, iv_rate_1 to iv_rate_5, is the order RateDialog uses for its staggered
    // animation delays.
    target.mIvRateList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_rate_1, "field 'mIvRateList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_rate_2, "field 'mIvRateList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_rate_3, "field 'mIvRateList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_rate_4, "field 'mIvRateList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_rate_5, "field 'mIvRateList'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDialogTop = null;
    target.mIvRateList = null;

    // Removing the listeners drops their references to the dialog, so the button views no longer
    // reach it.
    btnRate.setOnClickListener(null);
    btnRate = null;
    btnRateFeedback.setOnClickListener(null);
    btnRateFeedback = null;
    btnRateRemind.setOnClickListener(null);
    btnRateRemind = null;
  }
}
