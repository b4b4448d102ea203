/*
 * Pairs one PlaceAdvert placement record with its list of AllyAdvert entries, mapped by Gson from
 * the place_info and ally_advert_list keys.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceAdvertDto {

    @SerializedName("place_info")
    private PlaceAdvert placeInfo;

    @SerializedName("ally_advert_list")
    private List<AllyAdvert> allyAdvertList;

    public PlaceAdvert getPlaceInfo() {
        return placeInfo;
    }

    public List<AllyAdvert> getAllyAdvertList() {
        return allyAdvertList;
    }
}
