/*
 * Parses the daily_task_list array into Task items. The getter returns the parsed list directly,
 * or null when the key is absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.Task;

import java.util.List;

public class GetDailyTaskResponse extends BaseResponse {
    @SerializedName("daily_task_list")
    private List<Task> dailyTaskList;

    public List<Task> getDailyTaskList() {
        return dailyTaskList;
    }
}
