/*
 * Wires a ComicView to its inflated layout. The constructor looks up the three child views and the
 * reload button by id and assigns them, failing if any is missing or of the wrong type. unbind
 * reverses this.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ComicView_ViewBinding implements Unbinder {
  private ComicView target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View view2131296363;

  @UiThread
  public ComicView_ViewBinding(ComicView target) {
    // Uses the ComicView itself as the view tree to search, because its layout is inflated into
    // it.
    this(target, target);
  }

  @UiThread
  public ComicView_ViewBinding(final ComicView target, View source) {
    this.target = target;

    target.mCpProgress = Utils.findRequiredViewAsType(source, R.id.cp_progress, "field 'mCpProgress'", CircleProgress.class);
    target.mLlReload = Utils.findRequiredViewAsType(source, R.id.ll_reload, "field 'mLlReload'", LinearLayout.class);
    target.mIvComic = Utils.findRequiredViewAsType(source, R.id.iv_comic, "field 'mIvComic'", ImageView.class);
    view2131296363 = Utils.findRequiredView(source, R.id.btn_reload, "method 'onReloadClicked'");
    view2131296363.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCpProgress = null;
    target.mLlReload = null;
    target.mIvComic = null;

    view2131296363.setOnClickListener(null);
    view2131296363 = null;
  }
}
