/*
 * Gson fills these fields from snake_case keys through SerializedName, and status, trial and the
 * update time are matched or coded as their field comments note. A key absent from the JSON leaves
 * its field at 0 or null, so for example a missing trial reads as 0, which is not 1 and so does
 * not mark the book as readable without logging in.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Core book record, read-only after parsing.
 */
public class BookInfo {

    @SerializedName("book_id")
    private int bookId;

    @SerializedName("book_name")
    private String bookName;

    @SerializedName("long_summary")
    private String longSummary;

    /**
     * 1 serialising, 2 finished, 3 paused.
     */
    private int status;

    /**
     * Epoch milliseconds.
     */
    @SerializedName("update_time")
    private long updateTime;

    @SerializedName("male_top")
    private int maleTop;

    @SerializedName("female_top")
    private int femaleTop;

    /**
     * 1 means the book can be read without logging in.
     */
    private int trial;

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getLongSummary() {
        return longSummary;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getMaleTop() {
        return maleTop;
    }

    public int getFemaleTop() {
        return femaleTop;
    }

    public int getTrial() {
        return trial;
    }
}
