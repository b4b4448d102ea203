/*
 * Gson model of one chapter, with its price, adult flag and update image, ordered by chapter
 * number so that a list sorts into reading order.
 */
package com.evmeria.raymanga.api.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ChapterInfo implements Comparable<ChapterInfo> {

    /**
     * The id identifies the chapter, while chapterNumber gives its position; ordering uses only
     * the number.
     */
    @SerializedName("chapter_id")
    private int chapterId;

    @SerializedName("book_id")
    private int bookId;

    @SerializedName("chapter_number")
    private int chapterNumber;

    @SerializedName("chapter_name")
    private String chapterName;

    @SerializedName("chapter_description")
    private String chapterDescription;

    /**
     * Price in tickets and in gold (diamonds); both 0 for a free chapter.
     */
    private int ticket;

    private int gold;

    /**
     * 1 marks adult content.
     */
    private int adult;

    @SerializedName("update_img")
    private Images updateImg;

    public int getChapterId() {
        return chapterId;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterDescription() {
        return chapterDescription;
    }

    public int getTicket() {
        return ticket;
    }

    public int getGold() {
        return gold;
    }

    public int getAdult() {
        return adult;
    }

    public Images getUpdateImg() {
        return updateImg;
    }

    /**
     * Reading order: ascending chapter number, so the first chapter comes first.
     */
    @Override
    public int compareTo(@NonNull ChapterInfo o) {
        // Integer.compare avoids the overflow that subtracting two ints could cause; for numbers 3
        // and 1 it returns a positive value, so chapter 1 sorts first, and equal numbers compare
        // as 0.
        return Integer.compare(this.chapterNumber, o.chapterNumber);
    }
}
