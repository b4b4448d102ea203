/*
 * Describes a fetch of danmaku for a list of page ids, sent under page_id_list. It needs no token,
 * allows retries, and has a cache timeout of 180.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.GetDanMuListResponse;

import java.util.List;

public class GetDanMuListRequest extends BaseRequest {
    @SerializedName("page_id_list")
    private List<Integer> pageIdList;

    public GetDanMuListRequest(List<Integer> pageIdList) {
        // The caller's list is kept and not copied, so changing it later changes both the body and
        // the cache key.
        this.pageIdList = pageIdList;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_DANMU_LIST;
    }

    @Override
    public String getCacheKey() {
        // Uses List.toString, so ids 4 and 5 give "[4, 5]", and order and duplicates change the
        // key. A null list throws NullPointerException here.
        return pageIdList.toString();
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return GetDanMuListResponse.class;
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
