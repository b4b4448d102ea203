/*
 * Reports a user's VIP type, VIP period, enable flag and registration status, parsed by Gson from
 * snake_case keys. Getters only, so the object is fixed once parsed.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class UserStatus {

    /**
     * These are possible vipType values, but nothing in this class compares vipType against them.
     */
    public static final int VIP_NORMAL = 1;
    public static final int VIP_SUBS = 2;
    public static final int VIP_RANGE = 10;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("vip_type")
    private int vipType;

    /**
     * vip_start and vip_end are longs, and this class does not check that the start comes before
     * the end.
     */
    @SerializedName("vip_start")
    private long vipStart;

    @SerializedName("vip_end")
    private long vipEnd;

    private int enable;

    @SerializedName("reg_status")
    private int regStatus;

    public int getUserId() {
        return userId;
    }

    public int getVipType() {
        return vipType;
    }

    public long getVipStart() {
        return vipStart;
    }

    public long getVipEnd() {
        return vipEnd;
    }

    public int getEnable() {
        return enable;
    }

    public int getRegStatus() {
        return regStatus;
    }
}
