/*
 * Looks up the drawer's outer area, title TextView and chapter RecyclerView by id and stores them
 * in the DrawerChapterList's fields; unbind nulls those fields again. A lookup fails with an error
 * naming the field when its id is missing from source.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class DrawerChapterList_ViewBinding implements Unbinder {
  private DrawerChapterList target;

  @UiThread
  public DrawerChapterList_ViewBinding(DrawerChapterList target) {
    this(target, target);
  }

  @UiThread
  public DrawerChapterList_ViewBinding(DrawerChapterList target, View source) {
    this.target = target;

    target.mDrawerOutter = Utils.findRequiredView(source, R.id.drawer_chapter_list_outter, "field 'mDrawerOutter'");
    target.mChapterName = Utils.findRequiredViewAsType(source, R.id.drawer_chapter_list_chapter_name, "field 'mChapterName'", TextView.class);
    target.mChapterList = Utils.findRequiredViewAsType(source, R.id.drawer_chapter_list_chapter_list, "field 'mChapterList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerChapterList target = this.target;
    // A second unbind throws here rather than clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerOutter = null;
    target.mChapterName = null;
    target.mChapterList = null;
  }
}
