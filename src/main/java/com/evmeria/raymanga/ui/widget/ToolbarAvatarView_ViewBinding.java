/*
 * Assigns ToolbarAvatarView's three bound image fields from its view tree and clears them again.
 * The constructor looks up each image by id and type. unbind() nulls all three fields and may run
 * only once.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ToolbarAvatarView_ViewBinding implements Unbinder {
  private ToolbarAvatarView target;

  @UiThread
  public ToolbarAvatarView_ViewBinding(ToolbarAvatarView target) {
    // The view searches itself, since the layout is inflated directly into it.
    this(target, target);
  }

  @UiThread
  public ToolbarAvatarView_ViewBinding(ToolbarAvatarView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all three images.
    target.mIvToolbarIcon = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_icon, "field 'mIvToolbarIcon'", ImageView.class);
    target.mIvToolbarAvatar = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_avatar, "field 'mIvToolbarAvatar'", CircleImageView.class);
    target.mIvToolbarVipFrame = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_vip_frame, "field 'mIvToolbarVipFrame'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ToolbarAvatarView target = this.target;
    // A second unbind() call throws because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, every ToolbarAvatarView method that touches an image would throw
    // NullPointerException.
    target.mIvToolbarIcon = null;
    target.mIvToolbarAvatar = null;
    target.mIvToolbarVipFrame = null;
  }
}
