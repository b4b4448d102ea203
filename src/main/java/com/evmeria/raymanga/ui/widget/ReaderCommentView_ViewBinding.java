/*
 * Binds a ReaderCommentView's count label, empty message, three CommentView slots and show-all
 * link to its fields. It throws an exception naming the field when a view is missing or of another
 * type. unbind nulls them all and throws if called twice.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ReaderCommentView_ViewBinding implements Unbinder {
  private ReaderCommentView target;

  @UiThread
  public ReaderCommentView_ViewBinding(ReaderCommentView target) {
    // The view holds its own inflated children, so it is both the target and the source.
    this(target, target);
  }

  @UiThread
  public ReaderCommentView_ViewBinding(ReaderCommentView target, View source) {
    this.target = target;

    target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_chapter_comment_num, "field 'mTvCommentNum'", TextView.class);
    target.mTvCommentEmpty = Utils.findRequiredViewAsType(source, R.id.tv_chapter_empty, "field 'mTvCommentEmpty'", TextView.class);
    target.mCommentView1 = Utils.findRequiredViewAsType(source, R.id.cv_chapter_1, "field 'mCommentView1'", CommentView.class);
    target.mCommentView2 = Utils.findRequiredViewAsType(source, R.id.cv_chapter_2, "field 'mCommentView2'", CommentView.class);
    target.mCommentView3 = Utils.findRequiredViewAsType(source, R.id.cv_chapter_3, "field 'mCommentView3'", CommentView.class);
    target.mTvCommentMore = Utils.findRequiredViewAsType(source, R.id.tv_chapter_more, "field 'mTvCommentMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderCommentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above.
    this.target = null;

    target.mTvCommentNum = null;
    target.mTvCommentEmpty = null;
    target.mCommentView1 = null;
    target.mCommentView2 = null;
    target.mCommentView3 = null;
    target.mTvCommentMore = null;
  }
}
