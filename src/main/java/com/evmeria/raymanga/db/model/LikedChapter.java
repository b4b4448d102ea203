/*
 * Records a like count for one chapter of a book; all values are fixed once constructed and read
 * through getters.
 */
package com.evmeria.raymanga.db.model;

public class LikedChapter {

    private int bookId;

    private int chapterId;
    private int likeCount;
    private long createDate;

    public LikedChapter(int bookId, int chapterId, int likeCount) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.likeCount = likeCount;
        // Creation time comes from the system clock in epoch milliseconds and is not passed in.
        this.createDate = System.currentTimeMillis();
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public long getCreateDate() {
        return createDate;
    }
}
