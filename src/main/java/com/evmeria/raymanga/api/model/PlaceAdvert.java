/*
 * Describes the advert settings for one placement, read by Gson from snake_case JSON keys. Getters
 * expose every field read-only. An absent key leaves its int field at 0.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class PlaceAdvert {

    /**
     * 应用位置id
     */
    @SerializedName("place_id")
    private int placeId;

    /**
     * 广告类型
     */
    @SerializedName("ad_type")
    private int adType;

    @SerializedName("stint_count")
    private int stintCount;

    @SerializedName("interval_time")
    private int intervalTime;

    @SerializedName("delay_time")
    private int delayTime;

    /**
     * local and pos have no SerializedName, so under Gson's default naming they bind to JSON keys
     * spelled exactly local and pos.
     */
    private int local;

    private int pos;

    public int getPlaceId() {
        return placeId;
    }

    public int getAdType() {
        return adType;
    }

    public int getStintCount() {
        return stintCount;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public int getLocal() {
        return local;
    }

    public int getPos() {
        return pos;
    }
}
