/*
 * Looks up the hint text and step counter views of a GuideView and assigns them to its fields.
 * unbind sets both fields back to null and throws if it is called a second time.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

/**
 * Binds the hint text and the step counter of a GuideView.
 */
public class GuideView_ViewBinding implements Unbinder {
  private GuideView target;

  @UiThread
  public GuideView_ViewBinding(GuideView target) {
    // A GuideView inflates its layout into itself, so the view is its own search root.
    this(target, target);
  }

  @UiThread
  public GuideView_ViewBinding(GuideView target, View source) {
    this.target = target;

    // Both views must exist as TextViews, or construction throws.
    target.mTvGuideText = Utils.findRequiredViewAsType(source, R.id.tv_guide_text, "field 'mTvGuideText'", TextView.class);
    target.mTvGuideStep = Utils.findRequiredViewAsType(source, R.id.tv_guide_step, "field 'mTvGuideStep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGuideText = null;
    target.mTvGuideStep = null;
  }
}
