/*
 * Maps update_list to one FlowUpdateDto object, not a list, so the reply must carry an object
 * under that key for Gson to fill it.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.FlowUpdateDto;

/**
 * The response of running list today.
 */
public class FlowUpdateListTodayResponse extends BaseResponse {
    @SerializedName("update_list")
    private FlowUpdateDto updateList;

    public FlowUpdateDto getUpdateList() {
        return updateList;
    }
}
