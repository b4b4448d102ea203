/*
 * Describes a fetch of custom adverts for one ad group and sex value. Unlike the other requests
 * here, it exposes both values through getters. It needs no token, allows retries, and has a
 * timeout of 600.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.GetDiyAdvertByGroupIdResponse;

public class GetDiyAdvertByGroupIdRequest extends BaseRequest {

    /**
     * Sent under the field name sex, while adGroupId goes under ad_group_id.
     */
    private int sex;
    @SerializedName("ad_group_id")
    private int adGroupId;

    public GetDiyAdvertByGroupIdRequest(int sex, int adGroupId) {
        this.sex = sex;
        this.adGroupId = adGroupId;
    }

    public int getSex() {
        return sex;
    }

    public int getAdGroupId() {
        return adGroupId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_DIY_ADVERT_BY_GROUPID;
    }

    @Override
    public String getCacheKey() {
        // Sex 1 and group 8 give "getDiyAdvertByGroupId_1_8". The prefix keeps these keys apart
        // from bare-number keys such as the update lists' keys.
        return "getDiyAdvertByGroupId_" + sex + "_" + adGroupId;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return GetDiyAdvertByGroupIdResponse.class;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 600;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
