/*
 * Connects SearchActivity's annotated fields and handlers to the views of its layout. The
 * constructor looks up each view by id under the source root, stores it on the target, and
 * attaches listeners that forward editor actions, text changes and clicks to the matching
 * SearchActivity methods. It keeps its own reference to every view that received a listener, so
 * unbind can detach exactly those listeners and clear the target's fields. unbind may run only
 * once per binding.
 */
package com.evmeria.raymanga.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which marks the binding as cleared.
   */
  private SearchActivity target;

  private View view2131296487;

  /**
   * Held so that unbind can remove this exact watcher, since removeTextChangedListener needs the
   * same object that was added.
   */
  private TextWatcher view2131296487TextWatcher;

  private View view2131296666;

  private View view2131296653;

  private View view2131296652;

  private View view2131296665;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so each id is looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The keyword box backs one field and two handlers, so a single lookup serves the cast and
    // both listeners.
    view = Utils.findRequiredView(source, R.id.et_toolbar_keywords, "field 'mEtKeywords', method 'onEditorAction', and method 'onKeywordsChanged'");
    target.mEtKeywords = Utils.castView(view, R.id.et_toolbar_keywords, "field 'mEtKeywords'", EditText.class);
    view2131296487 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id is forwarded. The handler's boolean becomes the listener's result,
        // telling the editor whether the action was consumed.
        return target.onEditorAction(p1);
      }
    });
    view2131296487TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the new text reaches the activity; the before and after callbacks do nothing.
        target.onKeywordsChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296487TextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_clean_out, "field 'mIvCleanOut' and method 'onCleanOutKeywordsClicked'");
    target.mIvCleanOut = Utils.castView(view, R.id.iv_toolbar_clean_out, "field 'mIvCleanOut'", ImageView.class);
    view2131296666 = view;
    // Each click handler is wrapped in DebouncingOnClickListener, which drops clicks that arrive
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanOutKeywordsClicked();
      }
    });
    // Containers and the result list get no listener, so they are found and typed in one call and
    // no reference is kept here.
    target.mClRecentKeywords = Utils.findRequiredViewAsType(source, R.id.cl_search_recent_keywords, "field 'mClRecentKeywords'", ConstraintLayout.class);
    target.mTflRecentKeywords = Utils.findRequiredViewAsType(source, R.id.tfl_recent_keywords, "field 'mTflRecentKeywords'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search_recent_keywords_clean_out, "field 'mIvRecentKeywordsCleanOut' and method 'onCleanOutRecentKeywordsClicked'");
    target.mIvRecentKeywordsCleanOut = Utils.castView(view, R.id.iv_search_recent_keywords_clean_out, "field 'mIvRecentKeywordsCleanOut'", ImageView.class);
    view2131296653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanOutRecentKeywordsClicked();
      }
    });
    target.mClHotKeywords = Utils.findRequiredViewAsType(source, R.id.cl_search_hot_keywords, "field 'mClHotKeywords'", ConstraintLayout.class);
    target.mTflHotKeywords = Utils.findRequiredViewAsType(source, R.id.tfl_hot_keywords, "field 'mTflHotKeywords'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search_hot_keywords_refresh, "field 'mIvHotKeywordsRefresh' and method 'onRefreshHotKeywordsClicked'");
    target.mIvHotKeywordsRefresh = Utils.castView(view, R.id.iv_search_hot_keywords_refresh, "field 'mIvHotKeywordsRefresh'", ImageView.class);
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshHotKeywordsClicked();
      }
    });
    target.mRvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvSearchResult'", RecyclerView.class);
    // The back button has no field on the activity. Only its view reference is kept, so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBackClicked'");
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's view references. Each stored view then loses its
    // listener, and its reference here is cleared.
    target.mEtKeywords = null;
    target.mIvCleanOut = null;
    target.mClRecentKeywords = null;
    target.mTflRecentKeywords = null;
    target.mIvRecentKeywordsCleanOut = null;
    target.mClHotKeywords = null;
    target.mTflHotKeywords = null;
    target.mIvHotKeywordsRefresh = null;
    target.mRvSearchResult = null;

    ((TextView) view2131296487).setOnEditorActionListener(null);
    ((TextView) view2131296487).removeTextChangedListener(view2131296487TextWatcher);
    // Cleared only after the watcher has been removed, because removal needs this reference.
    view2131296487TextWatcher = null;
    view2131296487 = null;
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
  }
}
