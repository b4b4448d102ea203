/*
 * Connects SocialMediaView's title field and four icon taps to the view's members, and can clear
 * them again. The constructor assigns the title TextView into the view's field, then attaches a
 * debouncing listener to each icon that calls the matching handler. unbind() nulls the field,
 * detaches all four listeners and may run only once.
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

public class SocialMediaView_ViewBinding implements Unbinder {
  private SocialMediaView target;

  private View facebookView;
  private View instagramView;
  private View whatsAppView;
  private View youtubeView;

  @UiThread
  public SocialMediaView_ViewBinding(SocialMediaView target) {
    // The custom view is its own search root, since its inflated children sit directly inside it.
    this(target, target);
  }

  @UiThread
  public SocialMediaView_ViewBinding(final SocialMediaView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the found view is not a TextView.
    target.mTvSocialMediaTitle = Utils.findRequiredViewAsType(source, R.id.tv_social_media_title, "field 'mTvSocialMediaTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_social_facebook, "method 'onFacebookClicked'");
    facebookView = view;
    // Repeated taps are ignored until the current click has been handled, so one burst produces
    // one listener call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_social_instagram, "method 'onInstagramClicked'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagramClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_social_whatsapp, "method 'onWhatsAppClicked'");
    whatsAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsAppClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_social_youtube, "method 'onYoutubeClicked'");
    youtubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYoutubeClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is copied to a local so the field can be cleared first and still be used to null
    // the bound view field.
    SocialMediaView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, setSocialMediaTitle would throw NullPointerException, so the view must not be
    // used once unbound.
    target.mTvSocialMediaTitle = null;

    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    whatsAppView.setOnClickListener(null);
    whatsAppView = null;
    youtubeView.setOnClickListener(null);
    youtubeView = null;
  }
}
