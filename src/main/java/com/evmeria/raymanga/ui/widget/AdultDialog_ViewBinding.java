/*
 * Attaches an AdultDialog to its views: the top image goes into a field, checkbox changes are
 * forwarded as a boolean to onCheckedChanged, and button clicks go to onActionClicked. unbind
 * clears the field and both listeners once; a second call throws.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class AdultDialog_ViewBinding implements Unbinder {
	private AdultDialog target;

	private View cbAdultView;
	private View actionView;

	@UiThread
	public AdultDialog_ViewBinding(AdultDialog target) {
		// Without an explicit source, the dialog window's decor view is searched, so the content
		// view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AdultDialog_ViewBinding(final AdultDialog target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.iv_dialog_top, "field 'mIvDialogTop'");
		target.mIvDialogTop = Utils.castView(view, R.id.iv_dialog_top, "field 'mIvDialogTop'", ImageView.class);
		// Cast to CompoundButton to attach a checked-change listener; only the new checked state
		// is forwarded.
		cbAdultView = view = Utils.findRequiredView(source, R.id.cb_adult, "method 'onCheckedChanged'");
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p0, boolean p1) {
				target.onCheckedChanged(p1);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_adult_action, "method 'onActionClicked'");
		actionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onActionClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AdultDialog target = this.target;
		// A null target means unbind has already run.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvDialogTop = null;

		((CompoundButton) cbAdultView).setOnCheckedChangeListener(null);
		cbAdultView = null;
		actionView.setOnClickListener(null);
		actionView = null;
	}
}
