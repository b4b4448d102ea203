/*
 * Holds the update_list array of a reply, which Gson maps into updateList; the getter and setter
 * pass the same list reference, and it stays null when the key is absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UpdateDto;

import java.util.List;

public class UpdateListResponse extends BaseResponse {

    @SerializedName("update_list")
    private List<UpdateDto> updateList;

    public List<UpdateDto> getUpdateList() {
        return updateList;
    }

    public void setUpdateList(List<UpdateDto> updateList) {
        this.updateList = updateList;
    }
}
