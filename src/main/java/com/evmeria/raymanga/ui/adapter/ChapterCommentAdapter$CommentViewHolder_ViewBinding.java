/*
 * Links a CommentViewHolder to its inflated row: the constructor finds the required view with id
 * cv_chapter_comment under source, typed as CommentView, and stores it in the holder's mCvComment,
 * and unbind later clears that field.
 */
package com.evmeria.raymanga.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.comment.CommentView;

public class ChapterCommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private ChapterCommentAdapter.CommentViewHolder target;

  @UiThread
  public ChapterCommentAdapter$CommentViewHolder_ViewBinding(
      ChapterCommentAdapter.CommentViewHolder target, View source) {
    this.target = target;

    target.mCvComment = Utils.findRequiredViewAsType(source, R.id.cv_chapter_comment, "field 'mCvComment'", CommentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterCommentAdapter.CommentViewHolder target = this.target;
    // Dropping target first makes a second unbind throw here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCvComment = null;
  }
}
