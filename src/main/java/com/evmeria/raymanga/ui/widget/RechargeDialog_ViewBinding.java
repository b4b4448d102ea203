/*
 * Binds a RechargeDialog's image and text fields from its view tree, routes clicks on the root
 * layout to onRechargeDialogClicked, and loads the scale animation from the source's context.
 * unbind clears the view fields and detaches the click listener. It throws IllegalStateException
 * if called a second time.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class RechargeDialog_ViewBinding implements Unbinder {
  private RechargeDialog target;

  private View view2131296410;

  @UiThread
  public RechargeDialog_ViewBinding(RechargeDialog target) {
    // This form searches from the window's decor view, so the dialog's content must already be set
    // before it is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDialog_ViewBinding(final RechargeDialog target, View source) {
    this.target = target;

    View view;
    target.mTvRechargeBg = Utils.findRequiredViewAsType(source, R.id.iv_recharge_bg, "field 'mTvRechargeBg'", ImageView.class);
    target.mIvRecharge = Utils.findRequiredViewAsType(source, R.id.iv_recharge, "field 'mIvRecharge'", ImageView.class);
    target.mIvRechargeType = Utils.findRequiredViewAsType(source, R.id.iv_recharge_type, "field 'mIvRechargeType'", ImageView.class);
    target.mTvRechargeCount = Utils.findRequiredViewAsType(source, R.id.tv_recharge_count, "field 'mTvRechargeCount'", TextView.class);
    // Stored only so that unbind can detach the listener; the dialog has no field for this layout.
    view = Utils.findRequiredView(source, R.id.cl_recharge, "method 'onRechargeDialogClicked'");
    view2131296410 = view;
    // Repeated taps before the main thread runs again are dropped, so dismiss runs once per burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRechargeDialogClicked();
      }
    });
    Context context = source.getContext();
    // This animation is left assigned by unbind.
    target.mAnimScale = AnimationUtils.loadAnimation(context, R.anim.anim_scale_rotate_center);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeDialog target = this.target;
    // The null target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRechargeBg = null;
    target.mIvRecharge = null;
    target.mIvRechargeType = null;
    target.mTvRechargeCount = null;

    view2131296410.setOnClickListener(null);
    view2131296410 = null;
  }
}
