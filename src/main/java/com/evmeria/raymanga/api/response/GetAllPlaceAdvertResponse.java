/*
 * Parses place_advert_list into PlaceAdvertDto items.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.PlaceAdvertDto;

import java.util.List;

public class GetAllPlaceAdvertResponse extends BaseResponse {

    /**
     * Package-private rather than private, so classes in this package can read it without the
     * getter.
     */
    @SerializedName("place_advert_list")
    List<PlaceAdvertDto> placeAdvertList;

    public List<PlaceAdvertDto> getPlaceAdvertList() {
        return placeAdvertList;
    }
}
