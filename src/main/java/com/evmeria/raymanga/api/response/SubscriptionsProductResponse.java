/*
 * Carries the user_info object of a subscription reply, which Gson fills into userInfo and
 * getUserInfo exposes read-only.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UserInfo;

//用户订阅
public class SubscriptionsProductResponse extends BaseResponse {

    @SerializedName("user_info")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
