/*
 * Has the same shape as FlowUpdateListRequest but uses the today endpoint and its response type.
 * It holds one sex value sent under the key sex, needs no token, allows retries, and has a cache
 * timeout of 600.
 */
package com.evmeria.raymanga.api.requests;

import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.FlowUpdateListTodayResponse;

public class FlowUpdateListTodayRequest extends BaseRequest {

    private int sex;

    public FlowUpdateListTodayRequest(int sex) {
        this.sex = sex;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_FLOW_UPDATE_LIST_TODAY;
    }

    @Override
    public String getCacheKey() {
        // Sex 2 gives the key "2". Nothing in the key tells it apart from FlowUpdateListRequest's
        // key for the same value.
        return String.valueOf(sex);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return FlowUpdateListTodayResponse.class;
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
