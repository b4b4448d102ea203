/*
 * Looks up the cb_chapter view in a ChapterInfoHolder's item view and assigns it to the holder's
 * mChapterButton, failing at bind time if the view is missing or is not a ChapterButton. unbind
 * nulls that field and may run only once.
 */
package com.evmeria.raymanga.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ChapterButton;

public class DrawerChapterListAdapter$ChapterInfoHolder_ViewBinding implements Unbinder {
  private DrawerChapterListAdapter.ChapterInfoHolder target;

  @UiThread
  public DrawerChapterListAdapter$ChapterInfoHolder_ViewBinding(
      DrawerChapterListAdapter.ChapterInfoHolder target, View source) {
    this.target = target;

    target.mChapterButton = Utils.findRequiredViewAsType(source, R.id.cb_chapter, "field 'mChapterButton'", ChapterButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerChapterListAdapter.ChapterInfoHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChapterButton = null;
  }
}
