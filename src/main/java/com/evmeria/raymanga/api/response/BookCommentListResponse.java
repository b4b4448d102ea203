/*
 * Gson reply for one page of a book's comments. It adds comment_list and book_statistics to the
 * fields BaseResponse parses.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookStatistics;
import com.evmeria.raymanga.api.model.CommentDto;

import java.util.List;

public class BookCommentListResponse extends BaseResponse {
    /**
     * One page of the book's comments, with the book's comment statistics.
     */
    @SerializedName("comment_list")
    private List<CommentDto> commentList;
    /**
     * Null when the reply lacks book_statistics; Gson creates no empty object for a missing key.
     */
    @SerializedName("book_statistics")
    private BookStatistics bookStatistics;

    public List<CommentDto> getCommentList() {
        return commentList;
    }

    public BookStatistics getBookStatistics() {
        return bookStatistics;
    }
}
