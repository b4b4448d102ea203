/*
 * ButterKnife binding for ChangeAvatarDialog. It finds the top image, avatar, title and body text
 * views in the source view, and wires the next button to onChangeAvatarClicked with a debouncing
 * click listener. The one-argument constructor searches the dialog window's decor view, and unbind
 * clears the fields and detaches the button's listener.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ChangeAvatarDialog_ViewBinding implements Unbinder {
  private ChangeAvatarDialog target;

  private View view2131296334;

  @UiThread
  public ChangeAvatarDialog_ViewBinding(ChangeAvatarDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeAvatarDialog_ViewBinding(final ChangeAvatarDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // provide all four views.
    target.mIvDialogTop = Utils.findRequiredViewAsType(source, R.id.iv_dialog_top, "field 'mIvDialogTop'", ImageView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_change_avatar_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_change_avatar_dialog_title, "field 'mTvTitle'", TextView.class);
    target.mTvContext = Utils.findRequiredViewAsType(source, R.id.tv_change_avatar_dialog_context, "field 'mTvContext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_change_avatar_dialog_next, "method 'onChangeAvatarClicked'");
    view2131296334 = view;
    // Debouncing drops repeat taps that come in quick succession, so the listener fires once for a
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeAvatarClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeAvatarDialog target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDialogTop = null;
    target.mIvAvatar = null;
    target.mTvTitle = null;
    target.mTvContext = null;

    view2131296334.setOnClickListener(null);
    view2131296334 = null;
  }
}
