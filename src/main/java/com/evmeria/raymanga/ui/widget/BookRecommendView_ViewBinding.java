/*
 * ButterKnife binding for BookRecommendView. The constructor looks up each slot's cover, tag and
 * name views in the source view and stores them as arrays in the target's fields, and unbind
 * clears those fields. The one-argument constructor uses the view itself as the source, and init
 * binds against the view returned by inflate.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class BookRecommendView_ViewBinding implements Unbinder {
  private BookRecommendView target;

  @UiThread
  public BookRecommendView_ViewBinding(BookRecommendView target) {
    this(target, target);
  }

  @UiThread
  public BookRecommendView_ViewBinding(BookRecommendView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so the layout must
    // contain all nine views; array order follows the ids 1, 2, 3.
    target.mIvRecommendBooks = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_recommend_book_1, "field 'mIvRecommendBooks'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_recommend_book_2, "field 'mIvRecommendBooks'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_recommend_book_3, "field 'mIvRecommendBooks'", ImageView.class));
    target.mTvRecommendTags = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_recommend_tag_1, "field 'mTvRecommendTags'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_recommend_tag_2, "field 'mTvRecommendTags'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_recommend_tag_3, "field 'mTvRecommendTags'", TextView.class));
    target.mTvRecommendBookNames = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_recommend_book_name_1, "field 'mTvRecommendBookNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_recommend_book_name_2, "field 'mTvRecommendBookNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_recommend_book_name_3, "field 'mTvRecommendBookNames'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRecommendView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvRecommendBooks = null;
    target.mTvRecommendTags = null;
    target.mTvRecommendBookNames = null;
  }
}
