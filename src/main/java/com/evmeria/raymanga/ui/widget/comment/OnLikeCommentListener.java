/*
 * Callback fired when the like row of a comment is tapped.
 */
package com.evmeria.raymanga.ui.widget.comment;

public interface OnLikeCommentListener {
    void onLikeCommentClicked();
}
