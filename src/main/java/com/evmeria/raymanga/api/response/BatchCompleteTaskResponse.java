/*
 * Parses a batch task reply into two parts: fail_task_list as FailTaskDto entries and user_balance
 * as a single BalanceDto.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BalanceDto;
import com.evmeria.raymanga.api.model.FailTaskDto;

import java.util.List;

public class BatchCompleteTaskResponse extends BaseResponse {
    @SerializedName("fail_task_list")
    private List<FailTaskDto> failTaskList;
    /**
     * Unlike the other balance replies, this holds one object rather than a list.
     */
    @SerializedName("user_balance")
    private BalanceDto userBalance;

    public List<FailTaskDto> getFailTaskList() {
        return failTaskList;
    }

    public BalanceDto getUserBalance() {
        return userBalance;
    }
}
