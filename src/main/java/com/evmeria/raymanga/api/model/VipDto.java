/*
 * Carries a VIP day count and its language id, both mapped by Gson and read through getters.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class VipDto {

    @SerializedName("vip_days")
    private int vipDays;

    @SerializedName("language_id")
    private int languageId;

    public int getLanguageId() {
        return languageId;
    }

    public int getVipDays() {
        return vipDays;
    }
}
