/*
 * Sets NoticeDialog's five view fields by id and nulls them on unbind. No click listeners are
 * attached here; NoticeDialog sets its action button listener itself in setData. The one-argument
 * constructor uses the dialog window's decor view as the search root.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class NoticeDialog_ViewBinding implements Unbinder {
  private NoticeDialog target;

  @UiThread
  public NoticeDialog_ViewBinding(NoticeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeDialog_ViewBinding(NoticeDialog target, View source) {
    this.target = target;

    target.mIvDialogTop = Utils.findRequiredViewAsType(source, R.id.iv_dialog_top, "field 'mIvDialogTop'", ImageView.class);
    target.mTvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'mTvNoticeTitle'", TextView.class);
    target.mTvNoticeContext = Utils.findRequiredViewAsType(source, R.id.tv_notice_context, "field 'mTvNoticeContext'", TextView.class);
    target.mTvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'mTvNoticeTime'", TextView.class);
    // Each lookup is required, so a missing id or a view that is not of the given type fails while
    // binding.
    target.mBtnNoticeAction = Utils.findRequiredViewAsType(source, R.id.btn_notice_action, "field 'mBtnNoticeAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDialogTop = null;
    target.mTvNoticeTitle = null;
    target.mTvNoticeContext = null;
    target.mTvNoticeTime = null;
    target.mBtnNoticeAction = null;
  }
}
