/*
 * Describes a fetch of an update list filtered by an int sex value, sent under the field name sex.
 * It needs no token, allows retries, and is cached per sex value with a timeout of 600.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.FlowUpdateListResponse;

public class FlowUpdateListRequest extends BaseRequest {

    private int sex;

    public FlowUpdateListRequest(int sex) {
        this.sex = sex;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_FLOW_UPDATE_LIST;
    }

    @Override
    public String getCacheKey() {
        // The key is only the sex value, so 1 gives "1". FlowUpdateListTodayRequest builds the
        // same key for the same value.
        return String.valueOf(sex);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return FlowUpdateListResponse.class;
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
