/*
 * Binds the avatar image and the VIP frame image of an AvatarView into its fields and clears them
 * on unbind. Neither view gets a listener, so only the target is kept for unbinding.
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

public class AvatarView_ViewBinding implements Unbinder {
	private AvatarView target;

	@UiThread
	public AvatarView_ViewBinding(AvatarView target) {
		// The view itself is the source, since its layout is inflated into it.
		this(target, target);
	}

	@UiThread
	public AvatarView_ViewBinding(AvatarView target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
		target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
		view = Utils.findRequiredView(source, R.id.iv_vip_frame, "field 'mIvVipFrame'");
		target.mIvVipFrame = Utils.castView(view, R.id.iv_vip_frame, "field 'mIvVipFrame'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AvatarView target = this.target;
		// A second unbind finds null here and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvAvatar = null;
		target.mIvVipFrame = null;
	}
}
