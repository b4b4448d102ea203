package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Collects everything shown for one book: the book info, statistics, cover and author lists, the
 * book type, the latest chapter and a list of weekly update days. Gson fills each part from its
 * snake_case key. Setters exist only for the first four fields; the book type, the last chapter
 * and the weekly days are read-only once parsed.
 */
public class BookDto {

    @SerializedName("book_info")
    private BookInfo bookInfo;

    private StatisticsBook statistics;

    @SerializedName("cover_list")
    private List<BookCover> coverList;

    @SerializedName("author_list")
    private List<BookAuthor> authorList;

    @SerializedName("book_type")
    private BookType bookType;

    /**
     * The most recent chapter, given as a single ChapterInfo rather than as a list. It is null
     * when the response has no such key.
     */
    @SerializedName("last_chapter_info")
    private ChapterInfo lastChapterInfo;

    /**
     * Each integer in this list is one entry of the update_weekly array. An absent key leaves the
     * list null rather than empty.
     */
    @SerializedName("update_weekly")
    private List<Integer> updateWeekly;

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public StatisticsBook getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsBook statistics) {
        this.statistics = statistics;
    }

    public List<BookCover> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<BookCover> coverList) {
        this.coverList = coverList;
    }

    public List<BookAuthor> getAuthorList() {
        return authorList;
    }

    public void setAuthorList(List<BookAuthor> authorList) {
        this.authorList = authorList;
    }

    public BookType getBookType() {
        return bookType;
    }

    public ChapterInfo getLastChapterInfo() {
        return lastChapterInfo;
    }

    public List<Integer> getUpdateWeekly() {
        return updateWeekly;
    }
}
