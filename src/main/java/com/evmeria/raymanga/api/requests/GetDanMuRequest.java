/*
 * Has the same field and settings as GetDanMuListRequest, but uses the GET_DANMU endpoint and
 * GetDanMuResponse. It sends page ids under page_id_list, needs no token, allows retries, and has
 * a timeout of 180.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.GetDanMuResponse;

import java.util.List;

public class GetDanMuRequest extends BaseRequest {

    @SerializedName("page_id_list")
    private List<Integer> pageIdList;

    public GetDanMuRequest(List<Integer> pageIdList) {
        this.pageIdList = pageIdList;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_DANMU;
    }

    @Override
    public String getCacheKey() {
        // %s calls the list's toString, so ids 4 and 5 give "DANMU_[4, 5]". A null list gives
        // "DANMU_null" rather than throwing.
        return String.format("DANMU_%s", pageIdList);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return GetDanMuResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 180;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
