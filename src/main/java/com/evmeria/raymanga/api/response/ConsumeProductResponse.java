/*
 * Parses a reply that carries both a UserInfo from user_info and a UserBalance list from
 * user_balance_list. These are the same two keys GetUserInfoResponse reads.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UserBalance;
import com.evmeria.raymanga.api.model.UserInfo;

import java.util.List;

public class ConsumeProductResponse extends BaseResponse {

    @SerializedName("user_info")
    private UserInfo userInfo;
    @SerializedName("user_balance_list")
    private List<UserBalance> userBalanceList;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<UserBalance> getUserBalanceList() {
        return userBalanceList;
    }
}
