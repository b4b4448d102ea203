/*
 * Connects a CommentOptionsDialog to its layout. The report and delete buttons are both assigned
 * to fields and given click listeners that call the matching dialog methods, while cancel only
 * gets a listener. Each clicked view is kept in a field so that unbind can detach its listener
 * later.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class CommentOptionsDialog_ViewBinding implements Unbinder {
  private CommentOptionsDialog target;

  private View view2131296339;
  private View view2131296338;
  private View view2131296337;

  @UiThread
  public CommentOptionsDialog_ViewBinding(CommentOptionsDialog target) {
    // Searches the dialog window's decor view, so the dialog must already have a window and
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentOptionsDialog_ViewBinding(final CommentOptionsDialog target, View source) {
    this.target = target;

    // One local is reused for each lookup, and the typed cast fails if the view is not a Button.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_comment_option_report, "field 'mBtnReport' and method 'onReportClicked'");
    target.mBtnReport = Utils.castView(view, R.id.btn_comment_option_report, "field 'mBtnReport'", Button.class);
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment_option_delete, "field 'mBtnDelete' and method 'onDeleteClicked'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_comment_option_delete, "field 'mBtnDelete'", Button.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    // Cancel has no field in the dialog, so its view is stored here only for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_comment_option_cancel, "method 'onCancelClicked'");
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentOptionsDialog target = this.target;
    // Clears the fields and detaches the listeners once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnReport = null;
    target.mBtnDelete = null;

    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
