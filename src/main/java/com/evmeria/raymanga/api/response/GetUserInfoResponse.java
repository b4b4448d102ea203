/*
 * Parses a user's UserInfo from user_info and a list of UserBalance from user_balance_list, the
 * same two keys ConsumeProductResponse reads. Either getter returns null when its key is absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UserBalance;
import com.evmeria.raymanga.api.model.UserInfo;

import java.util.List;

public class GetUserInfoResponse extends BaseResponse {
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
