package com.evmeria.raymanga.api.response;

import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.CommentDto;

public class ChildCommentListResponse extends BaseResponse {
    /**
     * The parent comment, carrying one page of its replies in its child comment list.
     */
    private CommentDto comment;

    public CommentDto getComment() {
        return comment;
    }
}
