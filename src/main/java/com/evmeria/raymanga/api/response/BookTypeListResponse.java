/*
 * Gson reply carrying the categories for the category tab. typeList stays null if type_list is
 * absent, so check it before iterating.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.TypeInfo;

import java.util.List;

public class BookTypeListResponse extends BaseResponse {
    @SerializedName("type_list")
    private List<TypeInfo> typeList;

    public List<TypeInfo> getTypeList() {
        return typeList;
    }
}
