/*
 * Parses chapter_page_list into ChapterPageList items.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.ChapterPageList;

import java.util.List;

public class ChapterDetailBatchResponse extends BaseResponse {

    @SerializedName("chapter_page_list")
    private List<ChapterPageList> chapterPageList;

    public List<ChapterPageList> getChapterPageList() {
        return chapterPageList;
    }

    /**
     * Lets code outside Gson replace the parsed list after the reply is read. The getter then
     * returns whatever list was set last, including null.
     */
    public void setChapterPageList(List<ChapterPageList> chapterPageList) {
        this.chapterPageList = chapterPageList;
    }
}
