/*
 * Links one author to one book: a link id, the book id, an author type and author id, plus the
 * nested Author object, all mapped from snake_case JSON keys by Gson.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class BookAuthor {

    @SerializedName("book_author_id")
    private int bookAuthorId;

    @SerializedName("book_id")
    private int bookId;

    @SerializedName("author_type")
    private int authorType;

    @SerializedName("author_id")
    private int authorId;

    private Author author;

    public int getBookAuthorId() {
        return bookAuthorId;
    }

    public int getBookId() {
        return bookId;
    }

    public int getAuthorType() {
        return authorType;
    }

    public int getAuthorId() {
        return authorId;
    }

    public Author getAuthor() {
        return author;
    }
}
