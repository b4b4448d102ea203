/*
 * Parses a reply whose comment_id value Gson places in commentId, which stays 0 when the key is
 * absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;

public class AddCommentResponse extends BaseResponse {
    @SerializedName("comment_id")
    private int commentId;

    public int getCommentId() {
        return commentId;
    }
}
