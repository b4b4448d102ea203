/*
 * Assigns MangaReaderActivity's six view fields from the source hierarchy, each looked up by id
 * and checked against its expected class, and nulls them again in unbind. No listeners or
 * resources are bound, so unbinding only clears fields and throws if run a second time.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.DrawerChapterList;
import com.evmeria.raymanga.ui.widget.GuideView;
import com.evmeria.raymanga.ui.widget.PreReadLoadView;
import com.evmeria.raymanga.ui.widget.ReaderNavigationView;
import com.evmeria.raymanga.ui.widget.ZoomRecyclerView;

public class MangaReaderActivity_ViewBinding implements Unbinder {
  private MangaReaderActivity target;

  @UiThread
  public MangaReaderActivity_ViewBinding(MangaReaderActivity target) {
    // Uses the window's decor view as the source, so the activity's layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MangaReaderActivity_ViewBinding(MangaReaderActivity target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, makes the lookup throw with the field name in
    // the message.
    target.mRvManga = Utils.findRequiredViewAsType(source, R.id.manga_recycler_view, "field 'mRvManga'", ZoomRecyclerView.class);
    target.mReaderNavi = Utils.findRequiredViewAsType(source, R.id.rnv_reader_navigation, "field 'mReaderNavi'", ReaderNavigationView.class);
    target.mGvGuideView = Utils.findRequiredViewAsType(source, R.id.gv_guide_view, "field 'mGvGuideView'", GuideView.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.prlv_read_load_view, "field 'mLoadView'", PreReadLoadView.class);
    target.mDrawerContent = Utils.findRequiredViewAsType(source, R.id.reader_base_drawer_content, "field 'mDrawerContent'", DrawerChapterList.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.reader_base_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MangaReaderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the null check above.
    this.target = null;

    target.mRvManga = null;
    target.mReaderNavi = null;
    target.mGvGuideView = null;
    target.mLoadView = null;
    target.mDrawerContent = null;
    target.mDrawerLayout = null;
  }
}
