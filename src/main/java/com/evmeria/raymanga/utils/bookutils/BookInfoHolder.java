/*
 * Keeps one process-wide snapshot of the id, book, detail and chapter currently being read. init
 * overwrites all four together and clear resets them to 0 and null, so the getters return null
 * before init and after clear.
 */
package com.evmeria.raymanga.utils.bookutils;

import com.evmeria.raymanga.api.model.BookDetailDto;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.ChapterInfo;

/**
 * Function: 存放当前阅读的书籍信息
 */
public class BookInfoHolder {
    private int bookId;
    private BookDto bookDto;
    private BookDetailDto bookDetailDto;
    private ChapterInfo chapterInfo;
    private BookInfoHolder() {
    }

    /**
     * Initialization-on-demand holder: the instance is built when getInstance first touches this
     * class, and class loading makes sure it is created once.
     */
    private static class SingletonHolder{
        private static BookInfoHolder mInstance = new BookInfoHolder();
    }

    public static BookInfoHolder getInstance(){
        return SingletonHolder.mInstance;
    }

    public void init(int bookId, BookDto bookDto, BookDetailDto bookDetailDto, ChapterInfo chapterInfo) {
        this.bookId = bookId;
        this.bookDto = bookDto;
        this.bookDetailDto = bookDetailDto;
        this.chapterInfo = chapterInfo;
    }

    public void clear() {
        bookId = 0;
        bookDto = null;
        bookDetailDto = null;
        chapterInfo = null;
    }

    public int getBookId() {
        return bookId;
    }

    public BookDto getBookDto() {
        return bookDto;
    }

    public BookDetailDto getBookDetailDto() {
        return bookDetailDto;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }
}
