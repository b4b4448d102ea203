/*
 * Gson model pairing a token kind with its amount. A user's wallet is a list of these, as in the
 * user_balance_list that LoginResponse carries.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One wallet balance: tokenId 1 diamonds, 2 tickets, 3 score.
 */
public class UserBalance {

    @SerializedName("token_id")
    private int tokenId;

    @SerializedName("token_amount")
    private int tokenAmount;

    public int getTokenId() {
        return tokenId;
    }

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public int getTokenAmount() {
        return tokenAmount;
    }

    public void setTokenAmount(int tokenAmount) {
        this.tokenAmount = tokenAmount;
    }
}
