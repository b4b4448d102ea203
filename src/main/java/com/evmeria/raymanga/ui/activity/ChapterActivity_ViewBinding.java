/*
 * Binds ChapterActivity's view fields and click handlers to a view hierarchy with ButterKnife,
 * then releases them on unbind. The constructor looks up each required view by id, casts it to the
 * declared type, and stores it in the activity's fields. Seven clickable views get debounced
 * listeners that forward to the activity's handler methods, and each is also kept here so unbind
 * can detach its listener. unbind may run only once after construction, because a second call
 * throws.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.DrawerChapterList;
import com.evmeria.raymanga.ui.widget.GuideView;
import com.evmeria.raymanga.ui.widget.InsensitiveSwipeRefreshLayout;
import com.evmeria.raymanga.ui.widget.ReplyView;

public class ChapterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null is what marks the bindings as already cleared.
   */
  private ChapterActivity target;

  /**
   * This and the six fields below keep each clicked view so unbind can remove its listener, since
   * four of those views (fab_top, fab_make_comment, back, share) have no field on the activity.
   */
  private View commentNewestView;

  private View commentHotView;

  private View maskView;

  private View fabTopView;

  private View fabMakeCommentView;

  private View chapterBackView;

  private View chapterShareView;

  @UiThread
  public ChapterActivity_ViewBinding(ChapterActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window;
    // the layout must already be set, or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterActivity_ViewBinding(final ChapterActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw, and the quoted text names the
    // field in that error.
    target.mTvChapterBookName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_book_name, "field 'mTvChapterBookName'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.chapter_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mClComment = Utils.findRequiredViewAsType(source, R.id.cl_chapter_comment, "field 'mClComment'", ConstraintLayout.class);
    target.mRvChapterContent = Utils.findRequiredViewAsType(source, R.id.rv_chapter_content, "field 'mRvChapterContent'", RecyclerView.class);
    target.mTvChapterCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_chapter_comment_num, "field 'mTvChapterCommentNum'", TextView.class);
    // Found once and then cast, so the same view instance backs both the field and the click
    // listener; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.tv_chapter_comment_newest, "field 'mTvChapterCommentNewest' and method 'onCommentNewestClicked'");
    target.mTvChapterCommentNewest = Utils.castView(view, R.id.tv_chapter_comment_newest, "field 'mTvChapterCommentNewest'", TextView.class);
    commentNewestView = view;
    // ButterKnife's debouncing listener drops a repeat click that comes before its reset is posted
    // back to the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentNewestClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chapter_comment_hot, "field 'mTvChapterCommentHot' and method 'onCommentHotClicked'");
    target.mTvChapterCommentHot = Utils.castView(view, R.id.tv_chapter_comment_hot, "field 'mTvChapterCommentHot'", TextView.class);
    commentHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentHotClicked();
      }
    });
    target.mDrawerChapterList = Utils.findRequiredViewAsType(source, R.id.drawer_chapter_list, "field 'mDrawerChapterList'", DrawerChapterList.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLlChapterFab = Utils.findRequiredViewAsType(source, R.id.ll_chapter_fab, "field 'mLlChapterFab'", LinearLayout.class);
    // The mask is stored as a plain View, so no cast or type check is done here.
    view = Utils.findRequiredView(source, R.id.view_mask, "field 'mViewMask' and method 'onViewMaskClicked'");
    target.mViewMask = view;
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewMaskClicked();
      }
    });
    target.mRvReplyView = Utils.findRequiredViewAsType(source, R.id.rv_reply_view, "field 'mRvReplyView'", ReplyView.class);
    target.mGvGuideView = Utils.findRequiredViewAsType(source, R.id.gv_guide_view, "field 'mGvGuideView'", GuideView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'", InsensitiveSwipeRefreshLayout.class);
    target.mIvChapterCommentNewest = Utils.findRequiredViewAsType(source, R.id.iv_chapter_comment_newest, "field 'mIvChapterCommentNewest'", ImageView.class);
    target.mIvChapterCommentHot = Utils.findRequiredViewAsType(source, R.id.iv_chapter_comment_hot, "field 'mIvChapterCommentHot'", ImageView.class);
    // Only a method is bound here, so fabTopView is the sole reference kept to this view and is
    // what unbind uses to detach the listener.
    view = Utils.findRequiredView(source, R.id.fab_top, "method 'onTopClicked'");
    fabTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_make_comment, "method 'onMakeCommentClicked'");
    fabMakeCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMakeCommentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chapter_back, "method 'onChapterBackClicked'");
    chapterBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChapterBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chapter_share, "method 'onChapterShareClicked'");
    chapterShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChapterShareClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field cleared before anything else, so a repeated call hits the
    // null check and throws rather than clearing twice.
    ChapterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity view field, so activity code that reads one of them after unbind will
    // get null.
    target.mTvChapterBookName = null;
    target.mToolbar = null;
    target.mClComment = null;
    target.mRvChapterContent = null;
    target.mTvChapterCommentNum = null;
    target.mTvChapterCommentNewest = null;
    target.mTvChapterCommentHot = null;
    target.mDrawerChapterList = null;
    target.mDrawerLayout = null;
    target.mLlChapterFab = null;
    target.mViewMask = null;
    target.mRvReplyView = null;
    target.mGvGuideView = null;
    target.mSwipeRefresh = null;
    target.mIvChapterCommentNewest = null;
    target.mIvChapterCommentHot = null;

    // Each listener captures the activity, so removing it drops the link from the views back to
    // the activity; nulling the field alone would leave that link.
    commentNewestView.setOnClickListener(null);
    commentNewestView = null;
    commentHotView.setOnClickListener(null);
    commentHotView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    fabTopView.setOnClickListener(null);
    fabTopView = null;
    fabMakeCommentView.setOnClickListener(null);
    fabMakeCommentView = null;
    chapterBackView.setOnClickListener(null);
    chapterBackView = null;
    chapterShareView.setOnClickListener(null);
    chapterShareView = null;
  }
}
