/*
 * Connects the three clickable views of a GenderSelectorDialog to its handlers. Each required view
 * is looked up from the source view and remembered in a field here. Each then gets a debouncing
 * listener that calls onMaleClicked, onFemaleClicked or onCancelClicked. No view is stored on the
 * dialog itself, so unbind only drops the listeners and these references.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

/**
 * Sends the male, female and cancel clicks to the dialog through debouncing listeners.
 */
public class GenderSelectorDialog_ViewBinding implements Unbinder {
  private GenderSelectorDialog target;

  private View maleView;
  private View femaleView;
  private View cancelView;

  @UiThread
  public GenderSelectorDialog_ViewBinding(GenderSelectorDialog target) {
    // The one-argument form searches the window's decor view. GenderSelectorDialog binds with its
    // inflated view, so it goes through the two-argument form.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenderSelectorDialog_ViewBinding(final GenderSelectorDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the quoted text names the handler in the
    // message.
    view = Utils.findRequiredView(source, R.id.tv_gender_selector_male, "method 'onMaleClicked'");
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gender_selector_female, "method 'onFemaleClicked'");
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFemaleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gender_selector_cancel, "method 'onCancelClicked'");
    cancelView = view;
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
    GenderSelectorDialog target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
