/*
 * Wraps a top-level comment with its sender and its list of replies as ChildCommentDto. Being
 * Comparable lets comment lists be sorted newest first, in the same way the replies sort.
 */
package com.evmeria.raymanga.api.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentDto implements Comparable<CommentDto> {

    private Comment comment;

    @SerializedName("send_user")
    private User sendUser;

    /**
     * This list holds the reply objects, and those replies can be sorted themselves with
     * ChildCommentDto.compareTo.
     */
    @SerializedName("child_comment_list")
    private List<ChildCommentDto> childCommentList;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public User getSendUser() {
        return sendUser;
    }

    public void setSendUser(User sendUser) {
        this.sendUser = sendUser;
    }

    public List<ChildCommentDto> getChildCommentList() {
        return childCommentList;
    }

    public void setChildCommentList(List<ChildCommentDto> childCommentList) {
        this.childCommentList = childCommentList;
    }

    @Override
    public int compareTo(@NonNull CommentDto o) {
        long otherTime = o.getComment().getUpdateTime();
        long thisTime = this.comment.getUpdateTime();
        return (otherTime < thisTime ? -1 : (otherTime == thisTime ? 0 : 1));
    }
}
