/*
 * Parses the book_list array of a reply into BookDto items and exposes that same list, which is
 * null if the key is absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookDto;

import java.util.List;

public class BookPageRecommendResponse extends BaseResponse {
    @SerializedName("book_list")
    private List<BookDto> bookList;

    public List<BookDto> getBookList() {
        return bookList;
    }
}
