/*
 * Carries the per-chapter counters for views, likes, purchases and tickets, mapped by Gson from
 * snake_case keys and exposed through getters only.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class StatisticsChapter {

    @SerializedName("chapter_id")
    private int chapterId;

    @SerializedName("view_count")
    private int viewCount;

    @SerializedName("like_count")
    private int likeCount;

    @SerializedName("buy_count")
    private int buyCount;

    /**
     * ticket_count is kept apart from buy_count, and a missing key for either reads as 0.
     */
    @SerializedName("ticket_count")
    private int ticketCount;

    public int getChapterId() {
        return chapterId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public int getTicketCount() {
        return ticketCount;
    }
}
