/*
 * Binds the comment detail holder's CommentDetailView field from the item view by its id through
 * ButterKnife, then clears it on unbind. The holder is referenced only from construction until the
 * one allowed unbind call.
 */
package com.evmeria.raymanga.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.comment.CommentDetailView;

public class CommentDetailAdapter$CommentDetailViewHolder_ViewBinding implements Unbinder {
  private CommentDetailAdapter.CommentDetailViewHolder target;

  @UiThread
  public CommentDetailAdapter$CommentDetailViewHolder_ViewBinding(
      CommentDetailAdapter.CommentDetailViewHolder target, View source) {
    this.target = target;

    target.mCdvCommentDetail = Utils.findRequiredViewAsType(source, R.id.cdv_comment_detail_view, "field 'mCdvCommentDetail'", CommentDetailView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailAdapter.CommentDetailViewHolder target = this.target;
    // A second unbind finds the target already nulled and throws, rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCdvCommentDetail = null;
  }
}
