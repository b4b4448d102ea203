/*
 * Gson model carrying a book's comment count; a missing key leaves it 0.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class BookStatistics {

    @SerializedName("comment_count")
    private int commentCount;

    public int getCommentCount() {
        return commentCount;
    }
}
