/*
 * Looks up the icon, text and badge views of a BadgeButton by id and assigns them to its fields,
 * throwing if one is missing or of another type. unbind nulls the three fields once; calling it
 * again throws IllegalStateException.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class BadgeButton_ViewBinding implements Unbinder {
	private BadgeButton target;

	@UiThread
	public BadgeButton_ViewBinding(BadgeButton target) {
		// Uses the button as its own source, because its layout is inflated into it.
		this(target, target);
	}

	@UiThread
	public BadgeButton_ViewBinding(BadgeButton target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.iv_badge_button_icon, "field 'mIvIcon'");
		target.mIvIcon = Utils.castView(view, R.id.iv_badge_button_icon, "field 'mIvIcon'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.tv_badge_button_text, "field 'mTvText'");
		target.mTvText = Utils.castView(view, R.id.tv_badge_button_text, "field 'mTvText'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_badge_button_badge, "field 'mTvBadge'");
		target.mTvBadge = Utils.castView(view, R.id.tv_badge_button_badge, "field 'mTvBadge'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BadgeButton target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first marks the binding as released, so a repeat call is caught by the
		// check above.
		this.target = null;

		target.mIvIcon = null;
		target.mTvText = null;
		target.mTvBadge = null;
	}
}
