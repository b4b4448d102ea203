/*
 * Reads danmu_list into ChapterPageDanMu items under a getter named chapterPageDanMuList.
 * GetDanMuListResponse and GetDanMuResponse read the same key into the same type.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.ChapterPageDanMu;

import java.util.List;

public class GetChapterDanMuResponse extends BaseResponse {
    @SerializedName("danmu_list")
    private List<ChapterPageDanMu> chapterPageDanMuList;

    public List<ChapterPageDanMu> getChapterPageDanMuList() {
        return chapterPageDanMuList;
    }
}
