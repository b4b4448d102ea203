/*
 * Event carrying two ints, a comment id and a child comment id, both fixed at construction and
 * exposed through getters.
 */
package com.evmeria.raymanga.events;

public class DeleteChildCommentEvent {

    private int commentId;
    private int childCommentId;

    public DeleteChildCommentEvent(int commentId, int childCommentId) {
        this.commentId = commentId;
        this.childCommentId = childCommentId;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getChildCommentId() {
        return childCommentId;
    }
}
