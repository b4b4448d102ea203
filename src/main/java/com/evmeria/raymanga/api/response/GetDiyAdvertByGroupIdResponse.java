/*
 * Parses a reply that holds an integer select_mode and an ad_list of DiyAdvert items.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.DiyAdvert;

import java.util.List;

/**
 * response for getting a advert by group id.
 */
public class GetDiyAdvertByGroupIdResponse extends BaseResponse {
    /**
     * Stays 0 when the reply omits select_mode, since Gson leaves an absent int at its default.
     */
    @SerializedName("select_mode")
    private int selectMode;

    @SerializedName("ad_list")
    private List<DiyAdvert> adList;

    public int getSelectMode() {
        return selectMode;
    }

    public List<DiyAdvert> getAdList() {
        return adList;
    }
}
