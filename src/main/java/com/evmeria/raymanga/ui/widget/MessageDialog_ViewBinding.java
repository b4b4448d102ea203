/*
 * Connects MessageDialog's seven view fields to views by id. It also gives the negative button,
 * positive button and close icon click listeners that call the dialog's matching handlers. The
 * three clickable views are kept in their own fields so that unbind can remove their listeners
 * after it has nulled the dialog's fields. Every lookup is required, so a missing id or a view of
 * the wrong type fails while binding.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class MessageDialog_ViewBinding implements Unbinder {
  private MessageDialog target;

  /**
   * Kept only so that unbind can remove these views' click listeners.
   */
  private View negativeView;
  private View positiveView;
  private View closeView;

  @UiThread
  public MessageDialog_ViewBinding(MessageDialog target) {
    // Searches the dialog window's decor view, while MessageDialog.init binds with the view it
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDialog_ViewBinding(final MessageDialog target, View source) {
    this.target = target;

    target.mIvDialogTop = Utils.findRequiredViewAsType(source, R.id.iv_dialog_top, "field 'mIvDialogTop'", ImageView.class);
    target.mTvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_dialog_title, "field 'mTvMessageTitle'", TextView.class);
    target.mTvMessageContext = Utils.findRequiredViewAsType(source, R.id.tv_message_dialog_context, "field 'mTvMessageContext'", TextView.class);
    View view;
    // A clickable view is found untyped first and then cast, so the same instance serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.btn_message_dialog_negative, "field 'mBtnMessageNegative' and method 'onNegativeClicked'");
    target.mBtnMessageNegative = Utils.castView(view, R.id.btn_message_dialog_negative, "field 'mBtnMessageNegative'", Button.class);
    negativeView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before its reset has run, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_message_dialog_positive, "field 'mBtnMessagePositive' and method 'onPositiveClicked'");
    target.mBtnMessagePositive = Utils.castView(view, R.id.btn_message_dialog_positive, "field 'mBtnMessagePositive'", Button.class);
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClicked();
      }
    });
    // The centre image has no handler, so a single typed lookup is enough.
    target.mIvMessageDialogCenter = Utils.findRequiredViewAsType(source, R.id.iv_message_dialog_center_img, "field 'mIvMessageDialogCenter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_message_dialog_close, "field 'mIvMessageDialogClose' and method 'onCloseClicked'");
    target.mIvMessageDialogClose = Utils.castView(view, R.id.iv_message_dialog_close, "field 'mIvMessageDialogClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDialog target = this.target;
    // target is nulled before the fields are cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDialogTop = null;
    target.mTvMessageTitle = null;
    target.mTvMessageContext = null;
    target.mBtnMessageNegative = null;
    target.mBtnMessagePositive = null;
    target.mIvMessageDialogCenter = null;
    target.mIvMessageDialogClose = null;

    // Until this runs, each view keeps an anonymous listener that refers to target; removing them
    // drops that reference.
    negativeView.setOnClickListener(null);
    negativeView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
