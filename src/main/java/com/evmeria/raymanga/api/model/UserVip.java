/*
 * Gson model of one VIP record keyed by user and language, with every field readable and writable
 * so a record can be built or updated in place. All four timestamps are longs because millisecond
 * values pass the int limit of 2^31 after about 25 days.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * VIP membership for one language. UserInfoHelper creates or extends one locally when a VIP
 * reward arrives, hence the setters. Times are epoch milliseconds.
 */
public class UserVip {

    @SerializedName("user_id")
    private int userId;

    /**
     * Membership is kept per language, so one user may hold several of these records, told apart
     * by languageId.
     */
    @SerializedName("language_id")
    private int languageId;

    @SerializedName("vip_type")
    private int vipType;

    @SerializedName("vip_start")
    private long vipStart;

    /**
     * Together with vipStart this bounds the membership period. Both are epoch milliseconds, so
     * they compare directly with System.currentTimeMillis().
     */
    @SerializedName("vip_end")
    private long vipEnd;

    @SerializedName("create_time")
    private long createTime;

    @SerializedName("update_time")
    private long updateTime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public long getVipStart() {
        return vipStart;
    }

    public void setVipStart(long vipStart) {
        this.vipStart = vipStart;
    }

    public long getVipEnd() {
        return vipEnd;
    }

    public void setVipEnd(long vipEnd) {
        this.vipEnd = vipEnd;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
