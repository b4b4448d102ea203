/*
 * Attaches a LanguageDialog to its views. Each of the four language rows is looked up, cast to
 * TextView into the matching dialog field and given a debouncing click listener. The cancel button
 * gets one that calls onCancelClicked. The four row views and the cancel view are also kept here,
 * so unbind can remove their listeners after clearing the dialog's fields. LanguageDialog binds
 * with its inflated content view, so it uses the two-argument constructor.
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
 * Binds the four language rows (field and click) and the cancel button of LanguageDialog.
 */
public class LanguageDialog_ViewBinding implements Unbinder {
  private LanguageDialog target;

  /**
   * The same views as the dialog's four row fields, kept so unbind can clear their listeners after
   * those fields are set to null.
   */
  private View defaultView;
  private View indonesianView;
  private View malaysianView;
  private View chineseView;
  /**
   * The cancel button has no field on the dialog, so this is the only reference to it here.
   */
  private View cancelView;

  @UiThread
  public LanguageDialog_ViewBinding(LanguageDialog target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageDialog_ViewBinding(final LanguageDialog target, View source) {
    this.target = target;

    View view;
    // Every row passes itself to the one handler, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_language_default, "field 'mTvLanguageDefault' and method 'onLanguageClicked'");
    // findRequiredView and castView throw if the id is missing or the view is not a TextView; the
    // quoted text names the field and the handler.
    target.mTvLanguageDefault = Utils.castView(view, R.id.tv_language_default, "field 'mTvLanguageDefault'", TextView.class);
    defaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_language_indonesian, "field 'mTvLanguageIndonesian' and method 'onLanguageClicked'");
    target.mTvLanguageIndonesian = Utils.castView(view, R.id.tv_language_indonesian, "field 'mTvLanguageIndonesian'", TextView.class);
    indonesianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_language_malaysian, "field 'mTvLanguageMalaysian' and method 'onLanguageClicked'");
    target.mTvLanguageMalaysian = Utils.castView(view, R.id.tv_language_malaysian, "field 'mTvLanguageMalaysian'", TextView.class);
    malaysianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_language_chinese, "field 'mTvLanguageChinese' and method 'onLanguageClicked'");
    target.mTvLanguageChinese = Utils.castView(view, R.id.tv_language_chinese, "field 'mTvLanguageChinese'", TextView.class);
    chineseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClicked(p0);
      }
    });
    // Cancel is bound by method only, so there is no castView call and no dialog field for it.
    view = Utils.findRequiredView(source, R.id.btn_language_cancel, "method 'onCancelClicked'");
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
    LanguageDialog target = this.target;
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLanguageDefault = null;
    target.mTvLanguageIndonesian = null;
    target.mTvLanguageMalaysian = null;
    target.mTvLanguageChinese = null;

    // By this point the dialog's fields are null, so the listeners are cleared through the
    // references kept here.
    defaultView.setOnClickListener(null);
    defaultView = null;
    indonesianView.setOnClickListener(null);
    indonesianView = null;
    malaysianView.setOnClickListener(null);
    malaysianView = null;
    chineseView.setOnClickListener(null);
    chineseView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
