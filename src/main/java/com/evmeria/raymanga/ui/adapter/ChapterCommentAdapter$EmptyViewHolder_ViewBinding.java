/*
 * Links an EmptyViewHolder to its row: the constructor stores the required TextView with id
 * tv_empty_msg in mTvEmptyMsg, and unbind nulls that field.
 */
package com.evmeria.raymanga.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ChapterCommentAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private ChapterCommentAdapter.EmptyViewHolder target;

  @UiThread
  public ChapterCommentAdapter$EmptyViewHolder_ViewBinding(
      ChapterCommentAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    target.mTvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'mTvEmptyMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterCommentAdapter.EmptyViewHolder target = this.target;
    // unbind works only once: the target is dropped before the field is cleared, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEmptyMsg = null;
  }
}
