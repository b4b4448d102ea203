/*
 * Binds and releases the empty-message TextView of a ChapterAdapter.EmptyViewHolder: the
 * constructor looks up the required view under source by id, casts it and stores it in the holder,
 * and unbind nulls that field again.
 */
package com.evmeria.raymanga.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ChapterAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
    private ChapterAdapter.EmptyViewHolder target;

    @UiThread
    public ChapterAdapter$EmptyViewHolder_ViewBinding(ChapterAdapter.EmptyViewHolder target, View source) {
        this.target = target;

        target.mTvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'mTvEmptyMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterAdapter.EmptyViewHolder target = this.target;
        // A second unbind fails here, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvEmptyMsg = null;
    }
}
