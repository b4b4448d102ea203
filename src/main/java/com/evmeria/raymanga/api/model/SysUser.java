/*
 * Holds a user's basic account record as parsed by Gson, and is reached from UserInfo through
 * getBasic.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class SysUser {

    @SerializedName("user_id")
    private int userId;

    private String username;

    @SerializedName("register_channel")
    private int registerChannel;

    private int enable;

    /**
     * create_date is read into a long, so the JSON number may exceed int range; this class fixes
     * no unit for it.
     */
    @SerializedName("create_date")
    private long createDate;

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public int getRegisterChannel() {
        return registerChannel;
    }

    public int getEnable() {
        return enable;
    }

    public long getCreateDate() {
        return createDate;
    }
}
