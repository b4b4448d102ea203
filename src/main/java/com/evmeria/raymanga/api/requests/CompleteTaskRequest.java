/*
 * Describes a call that marks one task, given by its id, as complete. It needs a token, turns
 * retries off, and returns a null cache key with a timeout of 0.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.CompleteTaskResponse;

public class CompleteTaskRequest extends BaseRequest {
    /**
     * Sent under the JSON key task_id.
     */
    @SerializedName("task_id")
    private int taskId;

    public CompleteTaskRequest(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.COMPLETE_TASK;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return CompleteTaskResponse.class;
    }

    @Override
    public boolean canRetry() {
        // Retries are off, as for the other state-changing requests here such as likes and
        // deletes.
        return false;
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
    public boolean needToken() {
        return true;
    }
}
