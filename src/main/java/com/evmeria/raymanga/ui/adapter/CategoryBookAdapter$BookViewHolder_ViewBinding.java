/*
 * Connects the four views of a book row in CategoryBookAdapter to that holder's fields, then
 * disconnects them. The constructor finds each id under source and stores the view in the matching
 * field of target. unbind nulls those same fields and the stored target, so it must follow the
 * constructor and can succeed only once.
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

public class CategoryBookAdapter$BookViewHolder_ViewBinding implements Unbinder {
  private CategoryBookAdapter.BookViewHolder target;

  @UiThread
  public CategoryBookAdapter$BookViewHolder_ViewBinding(CategoryBookAdapter.BookViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.mIvBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'mIvBookCover'", ImageView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.mTvBookDesc = Utils.findRequiredViewAsType(source, R.id.tv_book_desc, "field 'mTvBookDesc'", TextView.class);
    target.mTvBookUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_book_update_time, "field 'mTvBookUpdateTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryBookAdapter.BookViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBookCover = null;
    target.mTvBookName = null;
    target.mTvBookDesc = null;
    target.mTvBookUpdateTime = null;
  }
}
