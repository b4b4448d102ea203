/*
 * Event carrying a single comment id, fixed at construction.
 */
package com.evmeria.raymanga.events;

public class DeleteCommentEvent {

    private int commentId;

    public DeleteCommentEvent(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }
}
