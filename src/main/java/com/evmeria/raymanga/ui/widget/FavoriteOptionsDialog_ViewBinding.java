/*
 * Wires a FavoriteOptionsDialog to its layout. The constructor looks up four required views and
 * stores them in the dialog's fields. It also gives the stick, share and remove rows debouncing
 * listeners that call the dialog's handlers. The three clickable rows are kept in this object as
 * well, so unbind can still reach them after the dialog's fields are cleared. Construction needs
 * the dialog's content view to exist already, and unbind may run only once.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

/**
 * Binds the dialog's book name and option views and routes the stick, share and remove taps to
 * their handlers. unbind detaches them.
 */
public class FavoriteOptionsDialog_ViewBinding implements Unbinder {
  private FavoriteOptionsDialog target;

  /**
   * Kept only so unbind can remove the click listener; the dialog's field holds the same view cast
   * to TextView.
   */
  private View tvFavoriteOptionsStickView;
  private View tvFavoriteOptionsShareView;
  private View tvFavoriteOptionsRemoveView;

  @UiThread
  public FavoriteOptionsDialog_ViewBinding(FavoriteOptionsDialog target) {
    // A Dialog has no views of its own, so lookups start at its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteOptionsDialog_ViewBinding(final FavoriteOptionsDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not a TextView throws at once, and the quoted text names the
    // field in the message.
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_favorite_options_book_name, "field 'mTvBookName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_favorite_options_stick, "field 'mTvOptionsStick' and method 'onStickClicked'");
    target.mTvOptionsStick = Utils.castView(view, R.id.tv_favorite_options_stick, "field 'mTvOptionsStick'", TextView.class);
    tvFavoriteOptionsStickView = view;
    // The debouncing listener drops further clicks until clicks are re-enabled after the first
    // one, so a quick double tap calls onStickClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStickClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite_options_share, "field 'mTvOptionsShare' and method 'onShareClicked'");
    target.mTvOptionsShare = Utils.castView(view, R.id.tv_favorite_options_share, "field 'mTvOptionsShare'", TextView.class);
    tvFavoriteOptionsShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite_options_remove, "field 'mTvOptionsRemove' and method 'onRemoveClicked'");
    target.mTvOptionsRemove = Utils.castView(view, R.id.tv_favorite_options_remove, "field 'mTvOptionsRemove'", TextView.class);
    tvFavoriteOptionsRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteOptionsDialog target = this.target;
    // Reading target and then setting it to null first makes a second unbind throw instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBookName = null;
    target.mTvOptionsStick = null;
    target.mTvOptionsShare = null;
    target.mTvOptionsRemove = null;

    // Removing the listeners means the views stop holding the anonymous listeners, which each
    // reference the dialog.
    tvFavoriteOptionsStickView.setOnClickListener(null);
    tvFavoriteOptionsStickView = null;
    tvFavoriteOptionsShareView.setOnClickListener(null);
    tvFavoriteOptionsShareView = null;
    tvFavoriteOptionsRemoveView.setOnClickListener(null);
    tvFavoriteOptionsRemoveView = null;
  }
}
