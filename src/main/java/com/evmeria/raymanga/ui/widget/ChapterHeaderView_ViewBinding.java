/*
 * Connects ChapterHeaderView's annotated fields to views found under a source view and sends
 * clicks on eight of them into ChapterHeaderView.onClick. The constructor looks up each view by id
 * and casts it to the field's type. For each clickable view it also keeps the view in one of the
 * view… fields and installs a debouncing click listener that calls onClick. unbind undoes all of
 * this: it clears the target's fields, detaches those listeners and drops its own references, and
 * it throws if called a second time.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ChapterHeaderView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mean the bindings are already
   * cleared.
   */
  private ChapterHeaderView target;

  /**
   * view2131296586 and the seven fields below each keep one clickable view so unbind can detach
   * its listener. The constructor sets which view goes into which field.
   */
  private View view2131296586;

  private View view2131296593;

  private View view2131296591;

  private View view2131296336;

  private View view2131296490;

  private View view2131296971;

  private View view2131296957;

  private View view2131296956;

  /**
   * Uses the target as its own source, which matches ButterKnife.bind(this) in the header's init
   * searching the header's own inflated children.
   */
  @UiThread
  public ChapterHeaderView_ViewBinding(ChapterHeaderView target) {
    this(target, target);
  }

  @UiThread
  public ChapterHeaderView_ViewBinding(final ChapterHeaderView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_chapter_back, "field 'mIvChapterBack' and method 'onClick'");
    target.mIvChapterBack = Utils.castView(view, R.id.iv_chapter_back, "field 'mIvChapterBack'", ImageView.class);
    view2131296586 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the main thread
    // has handled the previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chapter_share, "field 'mIvChapterShare' and method 'onClick'");
    target.mIvChapterShare = Utils.castView(view, R.id.iv_chapter_share, "field 'mIvChapterShare'", ImageView.class);
    view2131296593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that are not clickable are found and cast in one call, and no reference to them is
    // kept, because there is no listener to detach.
    target.mIvChapterCover = Utils.findRequiredViewAsType(source, R.id.iv_chapter_book_cover, "field 'mIvChapterCover'", ImageView.class);
    target.mTvChapterBookName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_book_name, "field 'mTvChapterBookName'", TextView.class);
    target.mTvChapterBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_chapter_book_author, "field 'mTvChapterBookAuthor'", TextView.class);
    target.mTvChapterBookUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_chapter_update_info, "field 'mTvChapterBookUpdateInfo'", TextView.class);
    target.mTvChapterBookLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_chapter_book_like, "field 'mTvChapterBookLikeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_chapter_favorite, "field 'mIvChapterBookFavorite' and method 'onClick'");
    target.mIvChapterBookFavorite = Utils.castView(view, R.id.iv_chapter_favorite, "field 'mIvChapterBookFavorite'", ImageView.class);
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chapter_read, "field 'mBtnChapterRead' and method 'onClick'");
    target.mBtnChapterRead = Utils.castView(view, R.id.btn_chapter_read, "field 'mBtnChapterRead'", Button.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The summary view also routes its clicks to onClick, where they toggle expansion instead of
    // reaching the host listener.
    view = Utils.findRequiredView(source, R.id.etv_chapter_book_info, "field 'mEtvChapterBookInfo' and method 'onClick'");
    target.mEtvChapterBookInfo = Utils.castView(view, R.id.etv_chapter_book_info, "field 'mEtvChapterBookInfo'", ExpandableTextView.class);
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvChapterInfo = Utils.findRequiredViewAsType(source, R.id.rv_chapter_info, "field 'mRvChapterInfo'", RecyclerView.class);
    target.mTvChapterBookStatus = Utils.findRequiredViewAsType(source, R.id.tv_chapter_status, "field 'mTvChapterBookStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chapter_view_all, "field 'mTvChapterViewAll' and method 'onClick'");
    target.mTvChapterViewAll = Utils.castView(view, R.id.tv_chapter_view_all, "field 'mTvChapterViewAll'", TextView.class);
    view2131296971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvChapterUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_chapter_update_time, "field 'mTvChapterUpdateTime'", TextView.class);
    target.mClChapterCommentTab = Utils.findRequiredViewAsType(source, R.id.cl_chapter_comment, "field 'mClChapterCommentTab'", ConstraintLayout.class);
    target.mTvChapterCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_chapter_comment_num, "field 'mTvChapterCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chapter_comment_newest, "field 'mTvChapterCommentNewest' and method 'onClick'");
    target.mTvChapterCommentNewest = Utils.castView(view, R.id.tv_chapter_comment_newest, "field 'mTvChapterCommentNewest'", TextView.class);
    view2131296957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvChapterCommentNewest = Utils.findRequiredViewAsType(source, R.id.iv_chapter_comment_newest, "field 'mIvChapterCommentNewest'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_chapter_comment_hot, "field 'mTvChapterCommentHot' and method 'onClick'");
    target.mTvChapterCommentHot = Utils.castView(view, R.id.tv_chapter_comment_hot, "field 'mTvChapterCommentHot'", TextView.class);
    view2131296956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvChapterCommentHot = Utils.findRequiredViewAsType(source, R.id.iv_chapter_comment_hot, "field 'mIvChapterCommentHot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterHeaderView target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the header's view fields are null, so calling setBookInfo or the other setters
    // after unbind would fail.
    target.mIvChapterBack = null;
    target.mIvChapterShare = null;
    target.mIvChapterCover = null;
    target.mTvChapterBookName = null;
    target.mTvChapterBookAuthor = null;
    target.mTvChapterBookUpdateInfo = null;
    target.mTvChapterBookLikeCount = null;
    target.mIvChapterBookFavorite = null;
    target.mBtnChapterRead = null;
    target.mEtvChapterBookInfo = null;
    target.mRvChapterInfo = null;
    target.mTvChapterBookStatus = null;
    target.mTvChapterViewAll = null;
    target.mTvChapterUpdateTime = null;
    target.mClChapterCommentTab = null;
    target.mTvChapterCommentNum = null;
    target.mTvChapterCommentNewest = null;
    target.mIvChapterCommentNewest = null;
    target.mTvChapterCommentHot = null;
    target.mIvChapterCommentHot = null;

    // Every listener is removed before its reference is dropped. This relies on the constructor
    // having filled all eight view fields.
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
    view2131296971.setOnClickListener(null);
    view2131296971 = null;
    view2131296957.setOnClickListener(null);
    view2131296957 = null;
    view2131296956.setOnClickListener(null);
    view2131296956 = null;
  }
}
