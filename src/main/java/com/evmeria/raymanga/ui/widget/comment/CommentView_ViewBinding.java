/*
 * Looks up the twelve annotated child views of a CommentView by id, casts each to its field type
 * and stores it in the matching field; unbind sets each back to null. Lookups go through
 * findRequiredViewAsType, so a missing id or a view of another class fails while binding rather
 * than later inside a setter. The binding keeps its target only until unbind, which then refuses a
 * second call.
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

public class CommentView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private CommentView target;

  @UiThread
  public CommentView_ViewBinding(CommentView target) {
    // With no separate source, the CommentView is both the object whose fields are filled and the
    // root that is searched.
    this(target, target);
  }

  @UiThread
  public CommentView_ViewBinding(CommentView target, View source) {
    this.target = target;

    target.mTvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'mTvCommentTime'", TextView.class);
    target.mLlCommentLike = Utils.findRequiredViewAsType(source, R.id.ll_comment_like, "field 'mLlCommentLike'", LinearLayout.class);
    target.mTvCommentLike = Utils.findRequiredViewAsType(source, R.id.tv_comment_like, "field 'mTvCommentLike'", TextView.class);
    target.mIvCommentLike = Utils.findRequiredViewAsType(source, R.id.iv_comment_like, "field 'mIvCommentLike'", ImageView.class);
    target.mIvCommentStatus = Utils.findRequiredViewAsType(source, R.id.iv_comment_status, "field 'mIvCommentStatus'", ImageView.class);
    target.mIvCommentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_avatar, "field 'mIvCommentAvatar'", AvatarView.class);
    target.mTvCommentNickname = Utils.findRequiredViewAsType(source, R.id.tv_comment_nickname, "field 'mTvCommentNickname'", TextView.class);
    target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
    // The reply container and the lines inside it are bound separately, so the view can hide
    // either level on its own.
    target.mLlCommentReply = Utils.findRequiredViewAsType(source, R.id.ll_comment_reply, "field 'mLlCommentReply'", LinearLayout.class);
    target.mTvCommentReply1 = Utils.findRequiredViewAsType(source, R.id.tv_comment_reply_1, "field 'mTvCommentReply1'", TextView.class);
    target.mTvCommentReply2 = Utils.findRequiredViewAsType(source, R.id.tv_comment_reply_2, "field 'mTvCommentReply2'", TextView.class);
    target.mTvCommentMore = Utils.findRequiredViewAsType(source, R.id.tv_comment_more, "field 'mTvCommentMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means any later unbind hits the null check above.
    this.target = null;

    // After this the view's fields are null, so a setter called on it would throw
    // NullPointerException.
    target.mTvCommentTime = null;
    target.mLlCommentLike = null;
    target.mTvCommentLike = null;
    target.mIvCommentLike = null;
    target.mIvCommentStatus = null;
    target.mIvCommentAvatar = null;
    target.mTvCommentNickname = null;
    target.mTvCommentContent = null;
    target.mLlCommentReply = null;
    target.mTvCommentReply1 = null;
    target.mTvCommentReply2 = null;
    target.mTvCommentMore = null;
  }
}
