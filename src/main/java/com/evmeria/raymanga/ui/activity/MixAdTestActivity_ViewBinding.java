/*
 * Connects MixAdTestActivity's two view fields and eleven buttons to views found under either the
 * window's decor view or a given root. Each button gets a listener that forwards the click to the
 * matching activity method. The clicked view is passed only to the methods that take one. Each
 * button is also kept in a field so unbind can detach its listener. unbind clears the activity's
 * fields and every listener, and it can succeed only once per binding.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class MixAdTestActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind; a null here means the binding has already been released.
   */
  private MixAdTestActivity target;

  /**
   * Each of these fields holds one bound button, filled in the constructor, so that unbind can
   * remove that button's listener later.
   */
  private View view2131296324;

  private View view2131296329;

  private View view2131296325;

  private View view2131296330;

  private View view2131296326;

  private View view2131296331;

  private View view2131296322;

  private View view2131296327;

  private View view2131296323;

  private View view2131296328;

  private View view2131296321;

  @UiThread
  public MixAdTestActivity_ViewBinding(MixAdTestActivity target) {
    // Searches the whole window, so the activity's content view must already be set or the
    // required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MixAdTestActivity_ViewBinding(final MixAdTestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if no view with this id exists or it is
    // not of the given class; the quoted field name only appears in that error message.
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mRvAdBanner = Utils.findRequiredViewAsType(source, R.id.rv_load_banner, "field 'mRvAdBanner'", RecyclerView.class);
    // The same local variable is reused for every button; the field assignment after each lookup
    // is what keeps the reference for unbind.
    view = Utils.findRequiredView(source, R.id.btn_adtest_load_interstitial1, "method 'onLoadInterstitial1Clicked'");
    view2131296324 = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // it after the previous one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadInterstitial1Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_adtest_show_interstitial1, "method 'onInterstitial1Clicked'");
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInterstitial1Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_adtest_load_interstitial2, "method 'onLoadInterstitial2Clicked'");
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadInterstitial2Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_adtest_show_interstitial2, "method 'onInterstitial2Clicked'");
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInterstitial2Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_adtest_load_reward, "method 'onLoadRewardClicked'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadRewardClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_adtest_show_reward, "method 'onRewardClicked'");
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewardClicked(p0);
      }
    });
    // The banner handlers take no View, so the clicked view passed to doClick is not forwarded
    // from here on.
    view = Utils.findRequiredView(source, R.id.btn_adtest_load_banner1, "method 'onLoadBanner1Clicked'");
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadBanner1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_adtest_show_banner1, "method 'onBanner1Clicked'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBanner1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_adtest_load_banner2, "method 'onLoadBanner2Clicked'");
    view2131296323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadBanner2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_adtest_show_banner2, "method 'onBanner2Clicked'");
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBanner2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_adtest_admob_banner, "method 'onAdmobBannerClicked'");
    view2131296321 = view;
    // The last button forwards to onAdmobBannerClicked, which also takes no View.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdmobBannerClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MixAdTestActivity target = this.target;
    // A second unbind fails immediately instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields and each button's listener breaks the links between the views
    // and the activity, so neither keeps the other reachable after unbinding.
    target.mLlContainer = null;
    target.mRvAdBanner = null;

    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
  }
}
