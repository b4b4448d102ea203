/*
 * Parses two lists of MarketingBlockDto from one reply, gallery and block_list, and keeps them in
 * separate fields.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.MarketingBlockDto;

import java.util.List;

public class CollectionMarketingResponse extends BaseResponse {
    /**
     * Matched to the gallery key by field name under Gson's default naming.
     */
    private List<MarketingBlockDto> gallery;
    @SerializedName("block_list")
    private List<MarketingBlockDto> blockList;

    public List<MarketingBlockDto> getGallery() {
        return gallery;
    }

    public List<MarketingBlockDto> getBlockList() {
        return blockList;
    }
}
