/*
 * Bundles a user's id with the SysUser basics, the UserExtend data and a list of UserVip records,
 * as parsed by Gson.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfo {

    @SerializedName("user_id")
    private int userId;

    private SysUser basic;

    private UserExtend extend;

    @SerializedName("vip_list")
    private List<UserVip> vipList;

    public int getUserId() {
        return userId;
    }

    public SysUser getBasic() {
        return basic;
    }

    public UserExtend getExtend() {
        return extend;
    }

    public List<UserVip> getVipList() {
        return vipList;
    }

    /**
     * setVipList is the only setter, so the VIP list is the one part callers can replace after
     * parsing.
     */
    public void setVipList(List<UserVip> vipList) {
        this.vipList = vipList;
    }
}
