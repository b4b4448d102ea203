/*
 * Describes a book type: its id, display name and a color string. All three come from type_* JSON
 * keys.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class BookType {

    @SerializedName("type_id")
    private int typeId;

    @SerializedName("type_name")
    private String typeName;

    @SerializedName("type_color")
    private String typeColor;

    public String getTypeColor() {
        return typeColor;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
