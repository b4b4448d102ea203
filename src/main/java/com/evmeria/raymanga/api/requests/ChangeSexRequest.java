/*
 * Updates the user's sex value through CHANGE_SEX and reads the reply as a plain BaseResponse. It
 * needs a token, returns false from canRetry, and returns a null cache key with a zero timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;

public class ChangeSexRequest extends BaseRequest {
    /**
     * With no SerializedName, Gson sends this under the field name sex; this class does not define
     * what each int value means.
     */
    private int sex;

    public ChangeSexRequest(int sex){
        this.sex = sex;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.CHANGE_SEX;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BaseResponse.class;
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
    public boolean canRetry() {
        return false;
    }

    @Override
    public boolean needToken() {return true;}
}
