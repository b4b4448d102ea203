/*
 * Reports a failed task as its task id together with an error code, read from task_id and
 * error_code.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class FailTaskDto {

    @SerializedName("task_id")
    private int taskId;

    @SerializedName("error_code")
    private int errorCode;

    public int getTaskId() {
        return taskId;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
