/*
 * Connects a ChapterCommentActivity to its layout. The constructor finds eight required views and
 * stores them in the activity's fields. It then puts click listeners on three more views, which
 * call the activity's back, hot-comment and newest-comment handlers. Those three views are kept
 * here so that unbind can detach their listeners. Unbind also clears the activity's fields, and it
 * may run only once: a second call throws.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.GuideView;
import com.evmeria.raymanga.ui.widget.ReplyView;

public class ChapterCommentActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; null afterwards marks the binding as cleared.
   */
  private ChapterCommentActivity target;

  /**
   * Clickable view kept only so unbind can remove its listener.
   */
  private View view2131296665;

  private View view2131296397;

  private View view2131296398;

  @UiThread
  public ChapterCommentActivity_ViewBinding(ChapterCommentActivity target) {
    // Searches from the window's decor view, so every lookup covers the whole activity layout; the
    // content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterCommentActivity_ViewBinding(final ChapterCommentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error.
    target.mTvCommentHot = Utils.findRequiredViewAsType(source, R.id.tv_chapter_comment_hot, "field 'mTvCommentHot'", TextView.class);
    target.mIvCommentHot = Utils.findRequiredViewAsType(source, R.id.iv_chapter_comment_hot, "field 'mIvCommentHot'", ImageView.class);
    target.mTvCommentNewest = Utils.findRequiredViewAsType(source, R.id.tv_chapter_comment_newest, "field 'mTvCommentNewest'", TextView.class);
    target.mIvCommentNewest = Utils.findRequiredViewAsType(source, R.id.iv_chapter_comment_newest, "field 'mIvCommentNewest'", ImageView.class);
    target.mRvChapterComment = Utils.findRequiredViewAsType(source, R.id.rv_chapter_comment, "field 'mRvChapterComment'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRvReplyView = Utils.findRequiredViewAsType(source, R.id.rv_reply_view, "field 'mRvReplyView'", ReplyView.class);
    target.mGvGuideView = Utils.findRequiredViewAsType(source, R.id.gv_guide_view, "field 'mGvGuideView'", GuideView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBackClicked'");
    view2131296665 = view;
    // The debouncing listener makes rapid repeated taps run onBackClicked only once instead of
    // several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_chapter_comment_hot, "method 'onCommentHotClicked'");
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommentHotClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_chapter_comment_newest, "method 'onCommentNewestClicked'");
    view2131296398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommentNewestClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails at the check above.
    this.target = null;

    target.mTvCommentHot = null;
    target.mIvCommentHot = null;
    target.mTvCommentNewest = null;
    target.mIvCommentNewest = null;
    target.mRvChapterComment = null;
    target.mSwipeRefresh = null;
    target.mRvReplyView = null;
    target.mGvGuideView = null;

    // The anonymous listeners capture the activity, so removing them stops these views from still
    // referring to it after unbind.
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
  }
}
