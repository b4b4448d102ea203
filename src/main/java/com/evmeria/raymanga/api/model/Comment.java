/*
 * Gson maps the snake_case keys onto the fields, and the setters let a comment be built or
 * adjusted locally; status has no setter, so it only ever holds a parsed value or 0. Replies refer
 * to a comment by its id through their own parent id.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A top-level comment on a book or a chapter. CommentUtils fills one through the setters for a
 * comment that the server has not echoed yet.
 */
public class Comment {

    /**
     * The key replies point at; a comment built locally keeps 0 here until setId is called.
     */
    private int id;

    @SerializedName("book_id")
    private int bookId;

    /**
     * Stored together with bookId; the two are separate fields, and either one may be 0 when the
     * JSON lacks its key.
     */
    @SerializedName("chapter_id")
    private int chapterId;

    @SerializedName("send_user_id")
    private int sendUserId;

    /**
     * The comment text.
     */
    private String context;

    /**
     * Has a setter, so the shown count can be changed locally without a new server response.
     */
    @SerializedName("like_count")
    private int likeCount;

    /**
     * Number of replies.
     */
    @SerializedName("comment_count")
    private int commentCount;

    /**
     * Parsed only; a comment built through the setters keeps 0.
     */
    private int status;

    /**
     * Only written here, by Gson or by setCreateTime; this class reads it nowhere.
     */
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

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getSendUserId() {
        return sendUserId;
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

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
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
