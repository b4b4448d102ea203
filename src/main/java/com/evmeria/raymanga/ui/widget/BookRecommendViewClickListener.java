/*
 * Click handler that captures a book, its row and sub-row positions and its info when built, then
 * forwards exactly those captured values to the owning recommend view on each click.
 */
package com.evmeria.raymanga.ui.widget;

import android.view.View;

import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.BookInfo;

/**
 * Keeps the values fixed at creation and passes them to
 * BookRecommendView.onRecommendBookClicked on every click.
 */
public final class BookRecommendViewClickListener implements View.OnClickListener {
  private final BookRecommendView recommendView;
  private final BookDto dto;
  private final int position;
  private final int subPosition;
  private final BookInfo info;

  public BookRecommendViewClickListener(BookRecommendView recommendView,
      BookDto dto, int position, int subPosition, BookInfo info) {
    this.recommendView = recommendView;
    this.dto = dto;
    this.position = position;
    this.subPosition = subPosition;
    this.info = info;
  }

  /**
   * The clicked view argument is unused; what gets forwarded depends only on the fields set in the
   * constructor.
   */
  @Override public final void onClick(View v) {
    recommendView.onRecommendBookClicked(dto, position, subPosition, info);
  }
}
