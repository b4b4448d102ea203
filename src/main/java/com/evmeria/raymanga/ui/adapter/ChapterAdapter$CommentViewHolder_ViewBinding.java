/*
 * Binds and releases the comment view of a ChapterAdapter.CommentViewHolder: the constructor looks
 * up the required CommentView under source by id, casts it and stores it in the holder field, and
 * unbind later nulls that field.
 */
package com.evmeria.raymanga.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.comment.CommentView;

public class ChapterAdapter$CommentViewHolder_ViewBinding implements Unbinder {
    private ChapterAdapter.CommentViewHolder target;

    @UiThread
    public ChapterAdapter$CommentViewHolder_ViewBinding(ChapterAdapter.CommentViewHolder target, View source) {
        this.target = target;

        target.mCvCommentView = Utils.findRequiredViewAsType(source, R.id.cv_comment_view, "field 'mCvCommentView'", CommentView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterAdapter.CommentViewHolder target = this.target;
        // A second unbind fails here, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCvCommentView = null;
    }
}
