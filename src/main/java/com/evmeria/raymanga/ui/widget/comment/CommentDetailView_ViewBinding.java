/*
 * Fills the annotated child-view fields of a CommentDetailView by id and clears them again on
 * unbind. The constructor looks up each id under the source view and casts it to the field's type,
 * so a layout lacking an id, or holding a view of another class, fails at bind time. unbind nulls
 * every field and drops the target, so a second unbind throws.
 */
package com.evmeria.raymanga.ui.widget.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.AvatarView;

public class CommentDetailView_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run; unbind uses this to detect a repeated call.
   */
  private CommentDetailView target;

  @UiThread
  public CommentDetailView_ViewBinding(CommentDetailView target) {
    // Uses the view itself as the search root, matching ButterKnife.bind(this) on a view that
    // inflated its layout into itself.
    this(target, target);
  }

  @UiThread
  public CommentDetailView_ViewBinding(CommentDetailView target, View source) {
    this.target = target;

    target.mTvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'mTvCommentTime'", TextView.class);
    target.mIvCommentStatus = Utils.findRequiredViewAsType(source, R.id.iv_comment_status, "field 'mIvCommentStatus'", ImageView.class);
    target.mTvCommentLike = Utils.findRequiredViewAsType(source, R.id.tv_comment_like, "field 'mTvCommentLike'", TextView.class);
    target.mIvCommentLike = Utils.findRequiredViewAsType(source, R.id.iv_comment_like, "field 'mIvCommentLike'", ImageView.class);
    target.mLlCommentLike = Utils.findRequiredViewAsType(source, R.id.ll_comment_like, "field 'mLlCommentLike'", LinearLayout.class);
    target.mIvCommentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_avatar, "field 'mIvCommentAvatar'", AvatarView.class);
    target.mTvCommentNickname = Utils.findRequiredViewAsType(source, R.id.tv_comment_nickname, "field 'mTvCommentNickname'", TextView.class);
    target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailView target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommentTime = null;
    target.mIvCommentStatus = null;
    target.mTvCommentLike = null;
    target.mIvCommentLike = null;
    target.mLlCommentLike = null;
    target.mIvCommentAvatar = null;
    target.mTvCommentNickname = null;
    target.mTvCommentContent = null;
  }
}
