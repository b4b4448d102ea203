/*
 * Connects ShareDialog's four share buttons to its click handlers and can disconnect them again.
 * The constructor looks up each button by id in the dialog's view tree and attaches a debouncing
 * listener that calls the matching handler. unbind() detaches every listener and drops the
 * references, and it may run only once per binding.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View whatsAppView;
  private View facebookView;
  private View twitterView;
  private View lineView;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // With no source view given, the dialog window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the method when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tv_share_whatsapp, "method 'onShareToWhatsAppClicked'");
    whatsAppView = view;
    // DebouncingOnClickListener ignores repeated taps that arrive before the current click has
    // been handled, so one burst of taps starts only one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareToWhatsAppClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_facebook, "method 'onShareToFacebookClicked'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareToFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_twitter, "method 'onShareToTwitterClicked'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareToTwitterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_line, "method 'onShareToLineClicked'");
    lineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareToLineClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind() call throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    whatsAppView.setOnClickListener(null);
    whatsAppView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    lineView.setOnClickListener(null);
    lineView = null;
  }
}
