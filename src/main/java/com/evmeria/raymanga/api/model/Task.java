/*
 * Describes one task as parsed from JSON: a title and url, the event to count, a target, and the
 * reward for completing it. Every field is read-only after Gson fills it.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class Task {

    @SerializedName("task_id")
    private int taskId;

    private String title;

    private String url;

    /**
     * The event, target and reward each come as an id plus a count or value, and this class does
     * not check that they fit together.
     */
    @SerializedName("event_id")
    private int eventId;

    @SerializedName("event_count")
    private int eventCount;

    @SerializedName("target_id")
    private int targetId;

    @SerializedName("target_value")
    private int targetValue;

    @SerializedName("reward_id")
    private int rewardId;

    @SerializedName("reward_count")
    private int rewardCount;

    /**
     * language_id and book_id are plain ints, so a missing key reads as 0 rather than as absent.
     */
    @SerializedName("language_id")
    private int languageId;

    @SerializedName("book_id")
    private int bookId;

    public int getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getEventId() {
        return eventId;
    }

    public int getEventCount() {
        return eventCount;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public int getRewardId() {
        return rewardId;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public int getLanguageId() {
        return languageId;
    }

    public int getBookId() {
        return bookId;
    }
}
