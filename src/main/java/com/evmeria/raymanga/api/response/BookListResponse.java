package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookDto;

import java.util.List;

public class BookListResponse extends BaseResponse {
    /**
     * The books for the requested ids; null when book_list is absent.
     */
    @SerializedName("book_list")
    private List<BookDto> bookList;

    public List<BookDto> getBookList() {
        return bookList;
    }
}
