/*
 * Callbacks for liking a top-level Comment or a ChildComment, each given the model object that was
 * liked.
 */
package com.evmeria.raymanga.ui.widget;

import com.evmeria.raymanga.api.model.ChildComment;
import com.evmeria.raymanga.api.model.Comment;

public interface OnCommentLikeListener {
    /**
     * like a comment.
     * */
    void onLikeComment(Comment comment);

    /**
     * like child comment.
     * */
    void onLikeChildComment(ChildComment comment);
}
