/*
 * Wires a ReaderNavigationView to its layout. The constructor looks up each required child by id,
 * stores most of them in the view's fields, and routes taps on seven children to the view's single
 * onClick method. It also loads four show and hide animations from the source's context. Each
 * clickable child is kept in a field here so that unbind can detach its listener later. unbind
 * clears the view fields and listeners and may run only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ReaderNavigationView_ViewBinding implements Unbinder {
  /**
   * The view being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ReaderNavigationView target;

  /**
   * Clickable children are held here only so that unbind can remove their click listeners. The
   * back, share and chapter-list children have no field on the target and are reachable only
   * through these references.
   */
  private View view2131296583;

  private View view2131296582;

  private View view2131296308;

  private View view2131296307;

  private View view2131296665;

  private View view2131296309;

  private View view2131296306;

  @UiThread
  public ReaderNavigationView_ViewBinding(ReaderNavigationView target) {
    // The view itself is the root in which child ids are searched.
    this(target, target);
  }

  @UiThread
  public ReaderNavigationView_ViewBinding(final ReaderNavigationView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is absent or the view is of
    // another class; the quoted text names the field in that error.
    target.mClToolbar = Utils.findRequiredViewAsType(source, R.id.cl_toolbar, "field 'mClToolbar'", ConstraintLayout.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mVSBProgress = Utils.findRequiredViewAsType(source, R.id.sb_bottom_progress, "field 'mVSBProgress'", VerticalSeekBar.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_bottom_comment_view, "field 'mRvComment'", ReplyView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom_navigation, "field 'mLlBottom'", LinearLayout.class);
    // Children that are both stored and clickable are found once and then cast, so the same View
    // reference serves the field, the listener and the unbind bookkeeping.
    view = Utils.findRequiredView(source, R.id.iv_bottom_previous, "field 'mIvBottomPrevious' and method 'onClick'");
    target.mIvBottomPrevious = Utils.castView(view, R.id.iv_bottom_previous, "field 'mIvBottomPrevious'", ImageView.class);
    view2131296583 = view;
    // DebouncingOnClickListener drops further taps on any bound button until the main thread runs
    // again, so a quick double tap reaches onClick once. Every button shares target.onClick, which
    // must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvBottomChapter = Utils.findRequiredViewAsType(source, R.id.tv_bottom_chapter, "field 'mTvBottomChapter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_bottom_next, "field 'mIvBottomNext' and method 'onClick'");
    target.mIvBottomNext = Utils.castView(view, R.id.iv_bottom_next, "field 'mIvBottomNext'", ImageView.class);
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bb_bottom_favorite, "field 'mBottomFavorite' and method 'onClick'");
    target.mBottomFavorite = Utils.castView(view, R.id.bb_bottom_favorite, "field 'mBottomFavorite'", BadgeButton.class);
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bb_bottom_comment, "field 'mBottomComment' and method 'onClick'");
    target.mBottomComment = Utils.castView(view, R.id.bb_bottom_comment, "field 'mBottomComment'", BadgeButton.class);
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back, share and chapter list need only a click handler, so the view is neither cast nor
    // stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClick'");
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bb_toolbar_share, "method 'onClick'");
    view2131296309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bb_bottom_chapter_list, "method 'onClick'");
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The animations are loaded from the source's context and are left in place by unbind.
    Context context = source.getContext();
    target.mAnimTopIn = AnimationUtils.loadAnimation(context, R.anim.anim_reader_navigation_top_in);
    target.mAnimTopOut = AnimationUtils.loadAnimation(context, R.anim.anim_reader_navigation_top_out);
    target.mAnimBottomIn = AnimationUtils.loadAnimation(context, R.anim.anim_reader_navigation_bottom_in);
    target.mAnimBottomOut = AnimationUtils.loadAnimation(context, R.anim.anim_reader_navigation_bottom_out);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderNavigationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later call hits the guard above.
    this.target = null;

    target.mClToolbar = null;
    target.mTvToolbarTitle = null;
    target.mVSBProgress = null;
    target.mRvComment = null;
    target.mLlBottom = null;
    target.mIvBottomPrevious = null;
    target.mTvBottomChapter = null;
    target.mIvBottomNext = null;
    target.mBottomFavorite = null;
    target.mBottomComment = null;

    // Listeners are detached so that the children stop calling into the unbound view; the stored
    // references are then dropped.
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
  }
}
