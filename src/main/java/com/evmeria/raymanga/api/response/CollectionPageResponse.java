/*
 * Parses collection_list into BookCollectionDetailDto items. The getter and setter share one
 * field, so a list set later replaces the parsed one for every later reader.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookCollectionDetailDto;

import java.util.List;

public class CollectionPageResponse extends BaseResponse {
    @SerializedName("collection_list")
    private List<BookCollectionDetailDto> collectionList;

    public List<BookCollectionDetailDto> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<BookCollectionDetailDto> collectionList) {
        this.collectionList = collectionList;
    }
}
