/*
 * Binds FlowUpdateListFragment's tab layout, pager, loading and error views and its weekday string
 * array from an inflated view. It also adds a page listener that forwards selections to
 * onPageChanged. unbind clears those fields and removes that listener, and it may run only once
 * per binding.
 */
package com.evmeria.raymanga.ui.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ErrorView;
import com.evmeria.raymanga.ui.widget.LoadingView;

public class FlowUpdateListFragment_ViewBinding implements Unbinder {
  private FlowUpdateListFragment target;

  /**
   * Kept so unbind can remove the same listener from the same pager.
   */
  private View viewPagerView;
  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  @UiThread
  public FlowUpdateListFragment_ViewBinding(final FlowUpdateListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the layout has no view with that id or the type does not
    // match.
    target.mWeekdayTab = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mWeekdayTab'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'mUpdateListViewPager' and method 'onPageChanged'");
    target.mUpdateListViewPager = Utils.castView(view, R.id.viewPager, "field 'mUpdateListViewPager'", ViewPager.class);
    viewPagerView = view;
    // Only onPageSelected forwards anything; scroll callbacks are left empty.
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        target.onPageChanged(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.liv_loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.ev_error_view, "field 'mErrorView'", ErrorView.class);
    Context context = source.getContext();
    // The array comes from the source view's context resources, not from the fragment.
    target.mWeekdayArray = context.getResources().getStringArray(R.array.Weekday);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowUpdateListFragment target = this.target;
    // A second unbind throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekdayTab = null;
    target.mUpdateListViewPager = null;
    target.mLoadingView = null;
    target.mErrorView = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    viewPagerPageChangeListener = null;
    viewPagerView = null;
  }
}
