/*
 * Binds the comment detail screen's views into the activity's fields and clears them again on
 * unbind. The two-argument constructor looks up five views by id under the given root view. The
 * one-argument constructor uses the window's decor view as that root, so it must run after the
 * content view is set. A second unbind throws, because the first call drops the stored target.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.GuideView;
import com.evmeria.raymanga.ui.widget.ReplyView;
import com.evmeria.raymanga.ui.widget.ToolbarView;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  private CommentDetailActivity target;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: if no view under the source root has the id, the lookup fails and
    // names the quoted field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    target.mRvChildComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvChildComment'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRvReplyView = Utils.findRequiredViewAsType(source, R.id.rv_reply_view, "field 'mRvReplyView'", ReplyView.class);
    target.mGvGuideView = Utils.findRequiredViewAsType(source, R.id.gv_guide_view, "field 'mGvGuideView'", GuideView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    // A null target means unbind already ran. The reference is cleared before the fields, so any
    // later call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRvChildComment = null;
    target.mSwipeRefresh = null;
    target.mRvReplyView = null;
    target.mGvGuideView = null;
  }
}
