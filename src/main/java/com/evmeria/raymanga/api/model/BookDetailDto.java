/*
 * Holds one book's chapter list together with the chapters the user has bought. Both lists come
 * from JSON under chapter_list and bought_list.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookDetailDto {

    @SerializedName("book_id")
    private int bookId;

    @SerializedName("chapter_list")
    private List<ChapterInfo> chapterList;

    @SerializedName("bought_list")
    private List<UserBuyChapter> boughtList;

    public int getBookId() {
        return bookId;
    }

    public List<ChapterInfo> getChapterList() {
        return chapterList;
    }

    public List<UserBuyChapter> getBoughtList() {
        return boughtList;
    }

    /**
     * boughtList is the only field with a setter, so it is the one list a caller can swap out
     * after parsing.
     */
    public void setBoughtList(List<UserBuyChapter> boughtList) {
        this.boughtList = boughtList;
    }
}
