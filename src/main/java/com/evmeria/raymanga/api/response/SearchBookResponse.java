/*
 * Parses the book_list array of a search reply into BookDto items, the same key and type
 * BookPageRecommendResponse reads.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookDto;

import java.util.List;

public class SearchBookResponse extends BaseResponse {
    @SerializedName("book_list")
    private List<BookDto> bookList;

    public List<BookDto> getBookList() {
        return bookList;
    }
}
