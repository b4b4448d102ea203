/*
 * Fills BookViewHolder's cover image and three text fields from the inflated row view, by id, and
 * clears them again on unbind. Binding happens once in the constructor. After unbind the holder's
 * fields are null, and a second unbind throws.
 */
package com.evmeria.raymanga.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class BookListAdapter$BookViewHolder_ViewBinding implements Unbinder {
  private BookListAdapter.BookViewHolder target;

  @UiThread
  public BookListAdapter$BookViewHolder_ViewBinding(BookListAdapter.BookViewHolder target, View source) {
    this.target = target;

    target.mIvBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'mIvBookCover'", ImageView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.mTvBookDesc = Utils.findRequiredViewAsType(source, R.id.tv_book_desc, "field 'mTvBookDesc'", TextView.class);
    target.mTvBookUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_book_update_time, "field 'mTvBookUpdateTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListAdapter.BookViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBookCover = null;
    target.mTvBookName = null;
    target.mTvBookDesc = null;
    target.mTvBookUpdateTime = null;
  }
}
