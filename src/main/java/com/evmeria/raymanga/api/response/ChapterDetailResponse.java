/*
 * Parses a chapter reply into its page_list of ChapterPage items and a StatisticsChapter object.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.ChapterPage;
import com.evmeria.raymanga.api.model.StatisticsChapter;

import java.util.List;

public class ChapterDetailResponse extends BaseResponse {

    @SerializedName("page_list")
    private List<ChapterPage> pageList;

    private StatisticsChapter statistics;

    public List<ChapterPage> getPageList() {
        return pageList;
    }

    public StatisticsChapter getStatistics() {
        return statistics;
    }
}
