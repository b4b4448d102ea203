/*
 * Parses a reply into an AdUnit from unit_info and an EventAdvert from the advert key. The advert
 * key is matched by field name under Gson's default naming, and either getter returns null when
 * its key is absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.AdUnit;
import com.evmeria.raymanga.api.model.EventAdvert;

/**
 * a class for get a advert by unitId.
 */
public class GetEventAdvertByUnitIdResponse extends BaseResponse {
    @SerializedName("unit_info")
    private AdUnit unitInfo = null;

    private EventAdvert advert = null;

    public AdUnit getUnitInfo() {
        return unitInfo;
    }

    public EventAdvert getAdvert() {
        return advert;
    }
}
