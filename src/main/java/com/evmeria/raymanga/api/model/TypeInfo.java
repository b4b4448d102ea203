/*
 * Read-only Gson model: type_id and type_name fill the fields and only getters expose them, so
 * nothing changes an instance after parsing.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Book category shown in the category tab.
 */
public class TypeInfo {

    @SerializedName("type_id")
    private int typeId;

    @SerializedName("type_name")
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
