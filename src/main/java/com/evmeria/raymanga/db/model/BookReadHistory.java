/*
 * Read-only record tying a book id and its BookDto to a chapter name and a creation time, all
 * passed into the constructor and exposed only through getters.
 */
package com.evmeria.raymanga.db.model;

import com.evmeria.raymanga.api.model.BookDto;

public class BookReadHistory {

    public BookReadHistory(int bookId, BookDto bookDto, String chapterName, long createTime) {
        this.bookId = bookId;
        this.bookDto = bookDto;
        this.chapterName = chapterName;
        this.createTime = createTime;
    }

    private int bookId;

    private BookDto bookDto;

    private String chapterName;

    /**
     * Caller-supplied time value; nothing here reads the clock.
     */
    private long createTime;

    public int getBookId() {
        return bookId;
    }

    public BookDto getBookDto() {
        return bookDto;
    }

    public String getChapterName() {
        return chapterName;
    }

    public long getCreateTime() {
        return createTime;
    }
}
