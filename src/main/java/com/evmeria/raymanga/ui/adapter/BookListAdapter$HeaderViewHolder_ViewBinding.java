/*
 * Attaches HeaderViewHolder's header image and description text to the views with matching ids
 * inside the header row, and later detaches them. Like the other bindings it allows exactly one
 * unbind, and a repeat call throws.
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

public class BookListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private BookListAdapter.HeaderViewHolder target;

  @UiThread
  public BookListAdapter$HeaderViewHolder_ViewBinding(BookListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_book_list_header, "field 'mIvHeader'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_book_list_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeader = null;
    target.mTvDesc = null;
  }
}
