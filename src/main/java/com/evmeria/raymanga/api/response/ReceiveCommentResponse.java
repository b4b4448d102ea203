/*
 * Reads the child_comment_id number of a reply. getChildCommentId returns 0 when the key is
 * absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;

public class ReceiveCommentResponse extends BaseResponse {
    @SerializedName("child_comment_id")
    private int childCommentId;

    public int getChildCommentId() {
        return childCommentId;
    }
}
