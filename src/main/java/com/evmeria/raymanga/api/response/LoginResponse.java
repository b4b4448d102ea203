package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UserBalance;
import com.evmeria.raymanga.api.model.UserInfo;

import java.util.List;

/**
 * Reply of login, register and token refresh. It is also the stored session: SPrefsUtils keeps it
 * as JSON, and the setters change the session before it is stored again.
 */
public class LoginResponse extends BaseResponse {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("user_info")
    private UserInfo userInfo;
    @SerializedName("user_balance_list")
    private List<UserBalance> userBalanceList;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<UserBalance> getUserBalanceList() {
        return userBalanceList;
    }

    public void setUserBalanceList(List<UserBalance> userBalanceList) {
        this.userBalanceList = userBalanceList;
    }
}
