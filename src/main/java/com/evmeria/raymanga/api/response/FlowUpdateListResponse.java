/*
 * Parses the update_list array into FlowUpdateDto items. FlowUpdateListTodayResponse reads the
 * same key as a single FlowUpdateDto rather than a list.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.FlowUpdateDto;

import java.util.List;

/**
 * a response of running list.
 */
public class FlowUpdateListResponse extends BaseResponse {
    @SerializedName("update_list")
    private List<FlowUpdateDto> updateList;

    public List<FlowUpdateDto> getUpdateList() {
        return updateList;
    }
}
