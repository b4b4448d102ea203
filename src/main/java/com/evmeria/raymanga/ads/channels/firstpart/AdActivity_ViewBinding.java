/*
 * Connects AdActivity to its layout. It finds the image and skip views under a root view, stores
 * them in the activity's fields, and gives each a debouncing click listener that forwards to
 * onViewClicked. unbind reverses this by clearing the fields and listeners, and it may run only
 * once.
 */
package com.evmeria.raymanga.ads.channels.firstpart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class AdActivity_ViewBinding implements Unbinder {
  private AdActivity target;

  private View view2131296573;

  private View view2131296936;

  @UiThread
  public AdActivity_ViewBinding(AdActivity target) {
    // Without an explicit root, the search uses the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdActivity_ViewBinding(final AdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and its message names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.iv_ad_img, "field 'mIvAdImg' and method 'onViewClicked'");
    target.mIvAdImg = Utils.castView(view, R.id.iv_ad_img, "field 'mIvAdImg'", ImageView.class);
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ad_skip, "field 'mTvAdSkip' and method 'onViewClicked'");
    target.mTvAdSkip = Utils.castView(view, R.id.tv_ad_skip, "field 'mTvAdSkip'", TextView.class);
    view2131296936 = view;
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
    AdActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAdImg = null;
    target.mTvAdSkip = null;

    // The views are kept in their own fields so their click listeners can be removed here.
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    view2131296936.setOnClickListener(null);
    view2131296936 = null;
  }
}
