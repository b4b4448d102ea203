/*
 * ButterKnife binding for BookResearchDialog. It finds the top image, the three star bars and the
 * suggestion field in the source view, and wires the submit button to onSubmitResearchClicked
 * through a debouncing click listener. unbind clears the fields and the button's listener. The
 * one-argument constructor uses the dialog window's decor view as the source.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class BookResearchDialog_ViewBinding implements Unbinder {
  private BookResearchDialog target;

  /**
   * Holds the submit button so that unbind can detach its listener.
   */
  private View view2131296365;

  @UiThread
  public BookResearchDialog_ViewBinding(BookResearchDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookResearchDialog_ViewBinding(final BookResearchDialog target, View source) {
    this.target = target;

    View view;
    target.mIvDialogTop = Utils.findRequiredViewAsType(source, R.id.iv_dialog_top, "field 'mIvDialogTop'", ImageView.class);
    target.mSrbFrame = Utils.findRequiredViewAsType(source, R.id.srb_research_frame, "field 'mSrbFrame'", StarRatingBar.class);
    target.mSrbPlot = Utils.findRequiredViewAsType(source, R.id.srb_research_plot, "field 'mSrbPlot'", StarRatingBar.class);
    target.mSrbTranslate = Utils.findRequiredViewAsType(source, R.id.srb_research_translate, "field 'mSrbTranslate'", StarRatingBar.class);
    target.mEtSuggestion = Utils.findRequiredViewAsType(source, R.id.et_research_suggestion, "field 'mEtSuggestion'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_research_submit, "method 'onSubmitResearchClicked'");
    view2131296365 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitResearchClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookResearchDialog target = this.target;
    // A second unbind throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDialogTop = null;
    target.mSrbFrame = null;
    target.mSrbPlot = null;
    target.mSrbTranslate = null;
    target.mEtSuggestion = null;

    // Removing the listener drops its reference to the dialog.
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
  }
}
