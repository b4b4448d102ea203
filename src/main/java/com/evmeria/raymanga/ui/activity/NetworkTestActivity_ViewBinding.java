/*
 * Binds NetworkTestActivity's log TextView and its start button, whose debounced listener calls
 * onLoadInterstitial1Clicked with the clicked view; unbind clears both and throws if it is called
 * a second time.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class NetworkTestActivity_ViewBinding implements Unbinder {
  private NetworkTestActivity target;

  private View view2131296352;

  @UiThread
  public NetworkTestActivity_ViewBinding(NetworkTestActivity target) {
    // Looks up views under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkTestActivity_ViewBinding(final NetworkTestActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no view with this id or it is not a TextView.
    target.mLogText = Utils.findRequiredViewAsType(source, R.id.tv_network_test_log, "field 'mLogText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_network_test_start, "method 'onLoadInterstitial1Clicked'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadInterstitial1Clicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkTestActivity target = this.target;
    // A repeated unbind fails fast instead of reaching the fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogText = null;

    // Removing the listener drops the button's reference to the activity held through the
    // anonymous listener.
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
  }
}
