/*
 * Carries the per-book counters returned by the server: views, favourites, likes and comments,
 * plus three free-form extend strings. Gson fills it by the snake_case keys shown. Fields have
 * only getters. Counts whose key is missing read as 0.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class StatisticsBook {

    @SerializedName("book_id")
    private int bookId;

    @SerializedName("view_count")
    private int viewCount;

    @SerializedName("favorite_count")
    private int favoriteCount;

    @SerializedName("like_count")
    private int likeCount;

    @SerializedName("comment_count")
    private int commentCount;

    /**
     * The three extend strings are passed through unparsed, and this class gives them no meaning.
     */
    @SerializedName("extend_1")
    private String extend1;

    @SerializedName("extend_2")
    private String extend2;

    @SerializedName("extend_3")
    private String extend3;

    /**
     * default_like_count arrives as a separate key from like_count, and nothing here adds the two
     * together.
     */
    @SerializedName("default_like_count")
    private int defaultLikeCount;

    public int getBookId() {
        return bookId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getExtend1() {
        return extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public int getDefaultLikeCount() {
        return defaultLikeCount;
    }
}
