/*
 * Parses danmu_list into ChapterPageDanMu items. GetDanMuResponse has the same field, key and
 * getter, so the two parse any reply identically.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.ChapterPageDanMu;

import java.util.List;

public class GetDanMuListResponse extends BaseResponse {
    @SerializedName("danmu_list")
    private List<ChapterPageDanMu> danMuList;

    public List<ChapterPageDanMu> getDanMuList() {
        return danMuList;
    }
}
