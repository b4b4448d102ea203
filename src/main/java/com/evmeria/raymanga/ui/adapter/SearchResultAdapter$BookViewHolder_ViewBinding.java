/*
 * Connects a SearchResultAdapter.BookViewHolder to its four views. The constructor looks each one
 * up by id in the row and stores it in the holder's field, and unbind releases them. The cover,
 * name, author and update-time fields come from iv_book_cover, tv_book_name, tv_book_desc and
 * tv_book_update_time.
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

public class SearchResultAdapter$BookViewHolder_ViewBinding implements Unbinder {
  private SearchResultAdapter.BookViewHolder target;

  @UiThread
  public SearchResultAdapter$BookViewHolder_ViewBinding(SearchResultAdapter.BookViewHolder target,
      View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup throw with the quoted field name in
    // the message.
    target.mIvBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'mIvBookCover'", ImageView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.mTvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_desc, "field 'mTvBookAuthor'", TextView.class);
    target.mTvBookUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_book_update_time, "field 'mTvBookUpdateInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultAdapter.BookViewHolder target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBookCover = null;
    target.mTvBookName = null;
    target.mTvBookAuthor = null;
    target.mTvBookUpdateInfo = null;
  }
}
