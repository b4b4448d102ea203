/*
 * Reads the danmu_list array into ChapterPageDanMu items and returns the parsed list itself, which
 * is null when the reply lacks that key.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.ChapterPageDanMu;

import java.util.List;

public class GetDanMuResponse extends BaseResponse {
    @SerializedName("danmu_list")
    private List<ChapterPageDanMu> danMuList;

    public List<ChapterPageDanMu> getDanMuList() {
        return danMuList;
    }
}
