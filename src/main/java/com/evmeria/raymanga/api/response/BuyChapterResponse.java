/*
 * Parses user_balance as a list of UserBalance, although the key name is singular. The getter
 * returns the parsed list without copying.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UserBalance;

import java.util.List;

public class BuyChapterResponse extends BaseResponse {

    @SerializedName("user_balance")
    private List<UserBalance> userBalance;

    public List<UserBalance> getUserBalance() {
        return userBalance;
    }
}
