/*
 * Sends a danmu's page id, text and color to the ADD_DANMU endpoint and parses the reply as an
 * AddDanMuResponse. It needs a token, is never retried, and returns a null cache key with a zero
 * timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.AddDanMuResponse;

public class AddDanMuRequest extends BaseRequest {
    @SerializedName("page_id")
    private int pageId;
    /**
     * Neither content nor color has a SerializedName, so both go out under these exact field
     * names.
     */
    private String content;
    private String color;

    public AddDanMuRequest(int pageId, String content, String color){
        this.pageId = pageId;
        this.content = content;
        this.color = color;
    }

    /**
     * Only the page id has a getter; content and color are reached only through serialization.
     */
    public int getPageId()
    {
        return this.pageId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.ADD_DANMU;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return AddDanMuResponse.class;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 0;
    }

    @Override
    public boolean canRetry() {return false;}

    @Override
    public boolean needToken() {return true;}
}
