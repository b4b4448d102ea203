/*
 * Connects an AdDialog's annotated fields and click handlers to views in its layout, and can undo
 * that. The constructor finds each required view by id and casts it into the dialog's field. For
 * the close icon, image and action button it also keeps the view and installs a debouncing click
 * listener that calls onCloseClicked or onAdClicked; the image and button share onAdClicked.
 * unbind() reverses all of it and may run only once.
 */
package com.evmeria.raymanga.ads.channels.firstpart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class AdDialog_ViewBinding implements Unbinder {
  private AdDialog target;

  private View ivAdCloseView;

  private View ivAdImgView;

  private View btnAdActionView;

  @UiThread
  public AdDialog_ViewBinding(AdDialog target) {
    // Uses the dialog window's decor view as the search root, so the window and its content must
    // already exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdDialog_ViewBinding(final AdDialog target, View source) {
    this.target = target;

    // Fails with an error naming the field when the id is missing from the searched views.
    target.mClAdDialogRoot = Utils.findRequiredViewAsType(source, R.id.cl_ad_dialog_root, "field 'mClAdDialogRoot'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_ad_close, "field 'mIvClose' and method 'onCloseClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_ad_close, "field 'mIvClose'", ImageView.class);
    ivAdCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ad_img, "field 'mIvAdImg' and method 'onAdClicked'");
    target.mIvAdImg = Utils.castView(view, R.id.iv_ad_img, "field 'mIvAdImg'", ImageView.class);
    ivAdImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ad_action, "field 'mBtnAdAction' and method 'onAdClicked'");
    target.mBtnAdAction = Utils.castView(view, R.id.btn_ad_action, "field 'mBtnAdAction'", Button.class);
    btnAdActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdDialog target = this.target;
    // A second unbind is rejected; clearing target right after the check is what makes the check
    // hold next time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClAdDialogRoot = null;
    target.mIvClose = null;
    target.mIvAdImg = null;
    target.mBtnAdAction = null;

    ivAdCloseView.setOnClickListener(null);
    ivAdCloseView = null;
    ivAdImgView.setOnClickListener(null);
    ivAdImgView = null;
    btnAdActionView.setOnClickListener(null);
    btnAdActionView = null;
  }
}
