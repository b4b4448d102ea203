package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A chapter the user has bought; BookChapterUtils also adds one locally after a purchase.
 */
public class UserBuyChapter {

    @SerializedName("book_id")
    private int bookId;

    @SerializedName("chapter_id")
    private int chapterId;

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }
}
