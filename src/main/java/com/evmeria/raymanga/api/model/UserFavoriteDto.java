/*
 * Joins a user's favourite record to its BookDto so that a favourites list can be sorted, pinned
 * entries first.
 */
package com.evmeria.raymanga.api.model;

import android.support.annotation.NonNull;

public class UserFavoriteDto implements Comparable<UserFavoriteDto> {

    private UserFavorite info;

    private BookDto book;

    public UserFavorite getInfo() {
        return info;
    }

    public void setInfo(UserFavorite info) {
        this.info = info;
    }

    public BookDto getBook() {
        return book;
    }

    public void setBook(BookDto book) {
        this.book = book;
    }

    /**
     * Both entries need info, book and its book info set, or a NullPointerException is thrown. For
     * example, alwaysTop 1 against 0 gives Integer.compare(0, 1) = -1, so the pinned entry comes
     * first. With equal alwaysTop, update time 200 against 100 returns -1, so the newer book comes
     * first.
     */
    @Override
    public int compareTo(@NonNull UserFavoriteDto o) {
        //作品更新时间倒序
        if (Integer.compare(o.getInfo().getAlwaysTop(), this.info.getAlwaysTop()) == 0) {
            long otherTime = o.getBook().getBookInfo().getUpdateTime();
            long thisTime = this.book.getBookInfo().getUpdateTime();
            return otherTime < thisTime ? -1 : (otherTime == thisTime ? 0 : 1);
        } else {
            //永久置顶状态倒序
            return Integer.compare(o.getInfo().getAlwaysTop(), this.info.getAlwaysTop());
        }
    }
}
