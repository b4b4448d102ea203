/*
 * Binds FavoriteFragment's views and click handlers from an inflated layout and undoes that in
 * unbind. The constructor looks up each view by id and stores it in the fragment's fields. For the
 * two tab labels and the login button, it installs click listeners that call the matching handler.
 * The clickable views are kept here so unbind can detach their listeners. unbind clears the
 * fragment's view fields, removes the listeners and throws IllegalStateException if called a
 * second time.
 */
package com.evmeria.raymanga.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private FavoriteFragment target;

  private View favoriteView;

  private View historyView;

  private View loginView;

  @UiThread
  public FavoriteFragment_ViewBinding(final FavoriteFragment target, View source) {
    this.target = target;

    View view;
    // The text is the description used in the error thrown when source lacks the required view.
    view = Utils.findRequiredView(source, R.id.tv_favorite_fragment_favorite, "field 'mTvFavorite' and method 'onFavoriteClicked'");
    target.mTvFavorite = Utils.castView(view, R.id.tv_favorite_fragment_favorite, "field 'mTvFavorite'", TextView.class);
    favoriteView = view;
    // DebouncingOnClickListener drops a click arriving right after another, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite_fragment_history, "field 'mTvHistory' and method 'onHistoryClicked'");
    target.mTvHistory = Utils.castView(view, R.id.tv_favorite_fragment_history, "field 'mTvHistory'", TextView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClicked();
      }
    });
    target.mRvBookList = Utils.findRequiredViewAsType(source, R.id.rv_book_list, "field 'mRvBookList'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_favorite_fragment_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mLlLogin = Utils.findRequiredViewAsType(source, R.id.ll_favorite_fragment_login, "field 'mLlLogin'", LinearLayout.class);
    // The login button has no field; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_favorite_fragment_login, "method 'onLoginClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragment target = this.target;
    // Checking before clearing means a repeated unbind fails loudly instead of dereferencing the
    // already-null listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFavorite = null;
    target.mTvHistory = null;
    target.mRvBookList = null;
    target.mSwipeRefresh = null;
    target.mLlLogin = null;

    favoriteView.setOnClickListener(null);
    favoriteView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
