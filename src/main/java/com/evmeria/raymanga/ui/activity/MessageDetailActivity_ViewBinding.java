/*
 * Binds MessageDetailActivity's five view fields by id and type, and attaches a debounced click
 * listener on the delete view that calls onDeleteClicked with the clicked view. unbind nulls the
 * fields, detaches that listener through the stored view, and throws if run twice.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ToolbarView;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  /**
   * Holds the delete view only so unbind can remove its listener, which captures the activity.
   */
  private View view2131296616;

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    // Searches the decor view, so the activity must have set its layout first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarView.class);
    target.mIvMessageAvatar = Utils.findRequiredViewAsType(source, R.id.iv_message_avatar, "field 'mIvMessageAvatar'", ImageView.class);
    View view;
    // One lookup serves both the field and the click binding; castView throws if the view is not
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_message_delete, "field 'mIvMessageDelete' and method 'onDeleteClicked'");
    target.mIvMessageDelete = Utils.castView(view, R.id.iv_message_delete, "field 'mIvMessageDelete'", ImageView.class);
    view2131296616 = view;
    // The debouncing listener ignores a click that follows too closely on the previous one, which
    // limits back-to-back delete requests from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked(p0);
      }
    });
    target.mTvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'mTvMessageTime'", TextView.class);
    target.mTvMessageContext = Utils.findRequiredViewAsType(source, R.id.tv_message_context, "field 'mTvMessageContext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mIvMessageAvatar = null;
    target.mIvMessageDelete = null;
    target.mTvMessageTime = null;
    target.mTvMessageContext = null;

    // Detaching the listener drops its reference to the activity before the stored view is
    // released.
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
  }
}
