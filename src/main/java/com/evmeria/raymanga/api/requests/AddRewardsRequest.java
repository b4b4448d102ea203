/*
 * Reports a reward for an order to the ADD_REWARDS endpoint, serialized as order_num, reward_type
 * and reward_num, and parses the reply as an AddRewardsResponse. The order number is a String,
 * while the reward type and amount are ints. The call needs a token, is never retried, and returns
 * a null cache key with a zero timeout.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.AddRewardsResponse;

public class AddRewardsRequest extends BaseRequest {
    /**
     * Kept as a String, so the order number is sent as given, with no numeric conversion.
     */
    @SerializedName("order_num")
    private String orderNum;
    @SerializedName("reward_type")
    private int rewardType;
    @SerializedName("reward_num")
    private int rewardNum;

    public AddRewardsRequest(String orderNum, int rewardType, int rewardNum) {
        this.orderNum = orderNum;
        this.rewardType = rewardType;
        this.rewardNum = rewardNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.ADD_REWARDS;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return AddRewardsResponse.class;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 0;
    }

    @Override
    public boolean canRetry() {
        return false;
    }

    @Override
    public boolean needToken() {
        return true;
    }
}
