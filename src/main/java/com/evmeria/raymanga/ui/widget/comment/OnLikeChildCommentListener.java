/*
 * Callback fired when the like row of a child comment is tapped.
 */
package com.evmeria.raymanga.ui.widget.comment;

public interface OnLikeChildCommentListener {
    void onLikeChildCommentClicked();
}
