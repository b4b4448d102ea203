/*
 * Records a like count for one comment, identified by a type string and an int id; fields never
 * change after construction.
 */
package com.evmeria.raymanga.db.model;

public class LikedComment {

    private String commentType;

    private int commentId;
    private int likeCount;
    private long createDate;

    public LikedComment(String commentType, int commentId, int likeCount) {
        this.commentType = commentType;
        this.commentId = commentId;
        this.likeCount = likeCount;
        // Stamped with the current epoch milliseconds at construction.
        this.createDate = System.currentTimeMillis();
    }

    public String getCommentType() {
        return commentType;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public long getCreateDate() {
        return createDate;
    }
}
