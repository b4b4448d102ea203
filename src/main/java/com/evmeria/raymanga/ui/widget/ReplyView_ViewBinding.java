/*
 * Binds a ReplyView's five child fields from its own view tree and connects the edit field's text
 * changes to onReplyChanged through a TextWatcher. The edit field and the watcher are kept here so
 * that unbind can remove that exact watcher. unbind clears the fields and the watcher, and throws
 * IllegalStateException on a second call.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ReplyView_ViewBinding implements Unbinder {
  private ReplyView target;

  /**
   * The edit field is held as a plain View so that the watcher can still be removed after the
   * target's fields are cleared.
   */
  private View view2131296485;

  /**
   * The same instance must be kept, because removeTextChangedListener removes only the watcher
   * object that was added.
   */
  private TextWatcher textWatcher;

  @UiThread
  public ReplyView_ViewBinding(ReplyView target) {
    // The view is its own search root; its children come from the layout inflated into it.
    this(target, target);
  }

  @UiThread
  public ReplyView_ViewBinding(final ReplyView target, View source) {
    this.target = target;

    View view;
    target.mClReply = Utils.findRequiredViewAsType(source, R.id.cl_reply, "field 'mClReply'", ConstraintLayout.class);
    target.mIvReplyHint = Utils.findRequiredViewAsType(source, R.id.iv_reply_hint, "field 'mIvReplyHint'", ImageView.class);
    target.mTvReplyHint = Utils.findRequiredViewAsType(source, R.id.tv_reply_hint, "field 'mTvReplyHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_reply_context, "field 'mEtReplyContext' and method 'onReplyChanged'");
    target.mEtReplyContext = Utils.castView(view, R.id.et_reply_context, "field 'mEtReplyContext'", EditText.class);
    view2131296485 = view;
    // Only onTextChanged forwards, passing the full new text, so onReplyChanged reads the whole
    // content and ignores the changed range.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onReplyChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    // The commit button gets no listener here; ReplyView sets its click listener itself.
    target.mBtnReplyCommit = Utils.findRequiredViewAsType(source, R.id.btn_reply_commit, "field 'mBtnReplyCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first, while the edit field stays reachable through view2131296485 for
    // the watcher removal below.
    target.mClReply = null;
    target.mIvReplyHint = null;
    target.mTvReplyHint = null;
    target.mEtReplyContext = null;
    target.mBtnReplyCommit = null;

    ((TextView) view2131296485).removeTextChangedListener(textWatcher);
    textWatcher = null;
    view2131296485 = null;
  }
}
