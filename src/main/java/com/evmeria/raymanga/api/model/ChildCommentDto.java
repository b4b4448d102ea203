/*
 * Wraps a reply comment together with the user who sent it and the user it answers. Gson fills it
 * from child_comment, send_user and receive_user. The compareTo method lets a list of replies be
 * sorted newest first, using the reply's update time.
 */
package com.evmeria.raymanga.api.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ChildCommentDto implements Comparable<ChildCommentDto> {

    @SerializedName("child_comment")
    private ChildComment childComment;

    @SerializedName("send_user")
    private User sendUser;

    @SerializedName("receive_user")
    private User receiveUser;

    public ChildComment getChildComment() {
        return childComment;
    }

    public void setChildComment(ChildComment childComment) {
        this.childComment = childComment;
    }

    public User getSendUser() {
        return sendUser;
    }

    public void setSendUser(User sendUser) {
        this.sendUser = sendUser;
    }

    public User getReceiveUser() {
        return receiveUser;
    }

    public void setReceiveUser(User receiveUser) {
        this.receiveUser = receiveUser;
    }

    @Override
    public int compareTo(@NonNull ChildCommentDto o) {
        long otherTime = o.childComment.getUpdateTime();
        long thisTime = this.childComment.getUpdateTime();
        // Compares the long values directly instead of subtracting them, so very distant times
        // cannot overflow the int result.
        return (otherTime < thisTime ? -1 : (otherTime == thisTime ? 0 : 1));
    }
}
