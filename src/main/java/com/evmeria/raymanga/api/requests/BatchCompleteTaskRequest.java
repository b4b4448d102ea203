/*
 * Marks several tasks complete in one BATCH_COMPLETE_TASK call, sending the ids as the JSON array
 * task_id_list and parsing a BatchCompleteTaskResponse. It needs a token, is not retried, and has
 * a null cache key with a zero timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.BatchCompleteTaskResponse;

import java.util.List;

public class BatchCompleteTaskRequest extends BaseRequest {
    @SerializedName("task_id_list")
    private List<Integer> taskIdList;

    public BatchCompleteTaskRequest(List<Integer> taskIdList) {
        // The list reference is stored, not copied, so changes the caller makes before
        // serialization show up in the request body.
        this.taskIdList = taskIdList;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.BATCH_COMPLETE_TASK;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BatchCompleteTaskResponse.class;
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
    public boolean needToken() {
        return true;
    }
}
