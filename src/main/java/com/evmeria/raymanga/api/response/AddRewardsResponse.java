/*
 * Parses the user_balance_list array into UserBalance objects. The getter hands back Gson's list
 * itself, so a caller that changes it alters this response.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UserBalance;

import java.util.List;

public class AddRewardsResponse extends BaseResponse {
    @SerializedName("user_balance_list")
    private List<UserBalance> userBalanceList;

    public List<UserBalance> getUserBalanceList() {
        return userBalanceList;
    }
}
