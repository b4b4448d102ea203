/*
 * Connects a chapter list row holder to its ChapterButton. The constructor looks up the required
 * view by id and stores it in the holder. unbind clears that field and the stored target, so a
 * second unbind call throws IllegalStateException.
 */
package com.evmeria.raymanga.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ChapterButton;

public class ChapterInfoAdapter$ChapterInfoViewHolder_ViewBinding implements Unbinder {
  private ChapterInfoAdapter.ChapterInfoViewHolder target;

  @UiThread
  public ChapterInfoAdapter$ChapterInfoViewHolder_ViewBinding(
      ChapterInfoAdapter.ChapterInfoViewHolder target, View source) {
    this.target = target;

    target.mChapterButton = Utils.findRequiredViewAsType(source, R.id.cb_chapter, "field 'mChapterButton'", ChapterButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterInfoAdapter.ChapterInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind fail at the check above.
    this.target = null;

    target.mChapterButton = null;
  }
}
