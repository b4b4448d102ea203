/*
 * Binds CategoryFragment's annotated fields to views found by id in the inflated layout, and
 * routes clicks on both sort labels to onTypeClicked. The constructor fails at once if a required
 * view is missing or has the wrong type. It also keeps the two clickable views so that unbind can
 * detach their listeners. unbind clears the target and every bound field, and a second call throws
 * IllegalStateException.
 */
package com.evmeria.raymanga.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ErrorView;
import com.evmeria.raymanga.ui.widget.LoadingView;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  /**
   * Kept so that unbind can remove the click listener from the recommend label.
   */
  private View view2131296948;

  /**
   * Kept so that unbind can remove the click listener from the newest label.
   */
  private View view2131296947;

  @UiThread
  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name in its message if the id is absent or the view is of
    // another type.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_category_type, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_category_sort_recommend, "field 'mTvSortRecommend' and method 'onTypeClicked'");
    target.mTvSortRecommend = Utils.castView(view, R.id.tv_category_sort_recommend, "field 'mTvSortRecommend'", TextView.class);
    view2131296948 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on a sort
    // label triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_category_sort_newest, "field 'mTvSortNewest' and method 'onTypeClicked'");
    target.mTvSortNewest = Utils.castView(view, R.id.tv_category_sort_newest, "field 'mTvSortNewest'", TextView.class);
    view2131296947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeClicked(p0);
      }
    });
    target.mRvBook = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvBook'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.liv_loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.ev_error_view, "field 'mErrorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A null target marks bindings that were already released, which is how a repeated unbind is
    // detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Because these fields become null, CategoryFragment's request callbacks check its views for
    // null before touching them.
    target.mSwipeRefresh = null;
    target.mGridView = null;
    target.mTvSortRecommend = null;
    target.mTvSortNewest = null;
    target.mRvBook = null;
    target.mLoadingView = null;
    target.mErrorView = null;

    view2131296948.setOnClickListener(null);
    view2131296948 = null;
    view2131296947.setOnClickListener(null);
    view2131296947 = null;
  }
}
