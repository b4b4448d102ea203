/*
 * Binds HomeFragment's loading view, error view, list and refresh layout from an inflated view by
 * id and type. unbind sets them back to null and may run only once.
 */
package com.evmeria.raymanga.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ErrorView;
import com.evmeria.raymanga.ui.widget.LoadingView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each required lookup fails if the view with that id is missing or has another type.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadImageView, "field 'mLoadingView'", LoadingView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorRL, "field 'mErrorView'", ErrorView.class);
    target.mHomeListView = Utils.findRequiredViewAsType(source, R.id.homeListView, "field 'mHomeListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, HomeFragment code reaching these views finds null, which is why its callbacks
    // check before use.
    target.mLoadingView = null;
    target.mErrorView = null;
    target.mHomeListView = null;
    target.mRefreshLayout = null;
  }
}
