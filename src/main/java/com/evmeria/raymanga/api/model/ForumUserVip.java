/*
 * Holds the current user's VIP level for one language: a language id and a VIP type. Both can be
 * changed through setters.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Function: 当前用户vip等级
 */

public class ForumUserVip {

    @SerializedName("language_id")
    private int languageId;

    @SerializedName("vip_type")
    private int vipType;

    public int getLanguageId() {
        return languageId;
    }

    /**
     * The setters allow a level to be changed locally after parsing, without a new response.
     */
    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
