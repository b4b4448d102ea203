/*
 * Parses two lists from a task reply: balance_list into UserBalance entries and vip_list into
 * UserVip entries. Either getter returns null when its key is absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UserBalance;
import com.evmeria.raymanga.api.model.UserVip;

import java.util.List;

public class CompleteTaskResponse extends BaseResponse {
    @SerializedName("balance_list")
    private List<UserBalance> balanceList;
    @SerializedName("vip_list")
    private List<UserVip> vipList;

    public List<UserBalance> getBalanceList() {
        return balanceList;
    }

    public List<UserVip> getVipList() {
        return vipList;
    }
}
