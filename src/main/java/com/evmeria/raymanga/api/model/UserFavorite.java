package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One bookshelf entry; alwaysTop 1 pins the book to the top.
 */
public class UserFavorite {

    @SerializedName("book_id")
    private int bookId;

    @SerializedName("always_top")
    private int alwaysTop;

    public int getBookId() {
        return bookId;
    }

    public int getAlwaysTop() {
        return alwaysTop;
    }
}
