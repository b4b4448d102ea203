package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reply under a comment. CommentUtils fills one through the setters for a reply that the server
 * has not echoed yet.
 */
public class ChildComment {

    private int id;

    /**
     * Id of the comment this reply belongs to.
     */
    @SerializedName("parent_id")
    private int parentId;

    @SerializedName("send_user_id")
    private int sendUserId;

    /**
     * The reply text.
     */
    private String context;

    @SerializedName("like_count")
    private int likeCount;

    private int status;

    @SerializedName("create_time")
    private long createTime;

    @SerializedName("update_time")
    private long updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
