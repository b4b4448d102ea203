/*
 * Holds the book_detail object of a reply as a BookDetailDto. The getter returns null when the key
 * is missing.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookDetailDto;

public class BookDetailResponse extends BaseResponse {
    @SerializedName("book_detail")
    private BookDetailDto bookDetail;

    public BookDetailDto getBookDetail() {
        return bookDetail;
    }
}
