/*
 * Binds AdBanner's four child views (the clickable container, the tag, the title and the image)
 * from a root view into its fields. unbind clears them again and throws if called a second time.
 */
package com.evmeria.raymanga.ads.channels.firstpart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class AdBanner_ViewBinding implements Unbinder {
  private AdBanner target;

  @UiThread
  public AdBanner_ViewBinding(AdBanner target) {
    // With one argument, the banner itself is the root searched for its children.
    this(target, target);
  }

  @UiThread
  public AdBanner_ViewBinding(AdBanner target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or is of another type, and its message
    // names the field.
    target.mClAd = Utils.findRequiredViewAsType(source, R.id.cl_banner_ad, "field 'mClAd'", ConstraintLayout.class);
    target.mTvAdTag = Utils.findRequiredViewAsType(source, R.id.tv_banner_ad_tag, "field 'mTvAdTag'", TextView.class);
    target.mTvAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_banner_ad_title, "field 'mTvAdTitle'", TextView.class);
    target.mIvAdImg = Utils.findRequiredViewAsType(source, R.id.iv_banner_ad_img, "field 'mIvAdImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdBanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClAd = null;
    target.mTvAdTag = null;
    target.mTvAdTitle = null;
    target.mIvAdImg = null;
  }
}
