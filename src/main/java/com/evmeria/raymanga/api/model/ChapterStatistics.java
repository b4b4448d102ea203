/*
 * Holds per-chapter statistics: the chapter id, a status code and a comment count, mapped from
 * chapter_id, status and comment_count.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class ChapterStatistics {

    @SerializedName("chapter_id")
    private int chapterId;

    private int status;

    @SerializedName("comment_count")
    private int commentCount;

    public int getChapterId() {
        return chapterId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getStatus() {
        return status;
    }
}
