/*
 * Connects BookListActivity's three view fields to the views in a layout and clears them again.
 * The one-argument constructor searches the window's decor view, and the two-argument one searches
 * the given view. Each lookup fails if the id is missing or the view has the wrong type.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.LoadingView;
import com.evmeria.raymanga.ui.widget.ToolbarView;

public class BookListActivity_ViewBinding implements Unbinder {
  private BookListActivity target;

  @UiThread
  public BookListActivity_ViewBinding(BookListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookListActivity_ViewBinding(BookListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    target.mRvBookList = Utils.findRequiredViewAsType(source, R.id.rv_book_list, "field 'mRvBookList'", RecyclerView.class);
    target.mLoadImageView = Utils.findRequiredViewAsType(source, R.id.loadImageView, "field 'mLoadImageView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListActivity target = this.target;
    // A second unbind call throws, because target is cleared to mark the bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRvBookList = null;
    target.mLoadImageView = null;
  }
}
