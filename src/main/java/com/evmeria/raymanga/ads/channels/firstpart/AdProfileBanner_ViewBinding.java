/*
 * Binds an AdProfileBanner to its layout. The constructor looks up the required banner image in
 * the source view and stores it in the target's mIvProfileBanner field. It sends debounced clicks
 * on that image to the target's onActivityClicked. unbind undoes both steps and works only once,
 * because it clears the target and a second call then throws.
 */
package com.evmeria.raymanga.ads.channels.firstpart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class AdProfileBanner_ViewBinding implements Unbinder {
  private AdProfileBanner target;

  /**
   * Kept so unbind can still remove the click listener after the target's field has been set to
   * null.
   */
  private View ivAdProfileBannerView;

  @UiThread
  public AdProfileBanner_ViewBinding(AdProfileBanner target) {
    // Uses the target itself as the view to search, so the target must already contain its
    // inflated child views.
    this(target, target);
  }

  @UiThread
  public AdProfileBanner_ViewBinding(final AdProfileBanner target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description names both the field and
    // the click method that need it.
    view = Utils.findRequiredView(source, R.id.iv_ad_profile_banner, "field 'mIvProfileBanner' and method 'onActivityClicked'");
    target.mIvProfileBanner = Utils.castView(view, R.id.iv_ad_profile_banner, "field 'mIvProfileBanner'", ImageView.class);
    ivAdProfileBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdProfileBanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvProfileBanner = null;

    ivAdProfileBannerView.setOnClickListener(null);
    ivAdProfileBannerView = null;
  }
}
