/*
 * Binds DanMuEditView's hint and length labels and its content EditText, forwards each text change
 * of that EditText to onDanMuContextChanged, and routes debounced clicks on the commit button to
 * onCommitClicked. The constructor wires everything once; unbind clears the target's fields and
 * detaches the watcher and click listener so later events no longer reach the view, and it may run
 * only once.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class DanMuEditView_ViewBinding implements Unbinder {
  private DanMuEditView target;

  private View etDanMuContextView;
  private TextWatcher etDanMuContextTextWatcher;
  private View btnDanMuCommitView;

  @UiThread
  public DanMuEditView_ViewBinding(DanMuEditView target) {
    // Passing the view as its own source means every id is looked up inside the view's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public DanMuEditView_ViewBinding(final DanMuEditView target, View source) {
    this.target = target;

    View view;
    target.mTvDanMuHint = Utils.findRequiredViewAsType(source, R.id.tv_danmu_hint, "field 'mTvDanMuHint'", TextView.class);
    target.mTvDanMuLength = Utils.findRequiredViewAsType(source, R.id.tv_danmu_length, "field 'mTvDanMuLength'", TextView.class);
    // The description string only feeds the error raised when the id is missing from source; the
    // view is also kept in a field so unbind can remove the watcher from the same instance.
    view = Utils.findRequiredView(source, R.id.et_danmu_context, "field 'mEtDanMuContext' and method 'onDanMuContextChanged'");
    target.mEtDanMuContext = Utils.castView(view, R.id.et_danmu_context, "field 'mEtDanMuContext'", EditText.class);
    etDanMuContextView = view;
    // Only onTextChanged forwards the text; the before and after hooks do nothing.
    etDanMuContextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onDanMuContextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etDanMuContextTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_danmu_commit, "method 'onCommitClicked'");
    btnDanMuCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DanMuEditView target = this.target;
    // A second call fails here instead of clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDanMuHint = null;
    target.mTvDanMuLength = null;
    target.mEtDanMuContext = null;

    ((TextView) etDanMuContextView).removeTextChangedListener(etDanMuContextTextWatcher);
    etDanMuContextTextWatcher = null;
    etDanMuContextView = null;

    btnDanMuCommitView.setOnClickListener(null);
    btnDanMuCommitView = null;
  }
}
