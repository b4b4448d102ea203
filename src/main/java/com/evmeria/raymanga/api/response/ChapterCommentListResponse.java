/*
 * Gson reply for one page of a chapter's comments. It adds comment_list and chapter_statistics to
 * the fields BaseResponse parses.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.ChapterStatistics;
import com.evmeria.raymanga.api.model.CommentDto;

import java.util.List;

public class ChapterCommentListResponse extends BaseResponse {
    /**
     * One page of the chapter's comments, with the chapter's comment statistics.
     */
    @SerializedName("comment_list")
    private List<CommentDto> commentList;
    /**
     * Null when the reply lacks chapter_statistics; Gson creates no empty object for a missing
     * key.
     */
    @SerializedName("chapter_statistics")
    private ChapterStatistics chapterStatistics;

    public List<CommentDto> getCommentList() {
        return commentList;
    }

    public ChapterStatistics getChapterStatistics() {
        return chapterStatistics;
    }
}
