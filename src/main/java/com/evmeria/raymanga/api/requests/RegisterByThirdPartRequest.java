/*
 * Sends a third_part_id and third_part_userid pair, a nickname, sex, an email and a UniqueInfo to
 * THIRD_PART_LOGIN. It needs no token, is not retried and gives no cache key. The reply is read as
 * a LoginResponse.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UniqueInfo;
import com.evmeria.raymanga.api.response.LoginResponse;

public class RegisterByThirdPartRequest extends BaseRequest {
     /**
      * The third-party id is an int under third_part_id, while the user id on that side is a
      * String under third_part_userid.
      */
     @SerializedName("third_part_id")
    private int thirdPartId;

    @SerializedName("third_part_userid")
    private String thirdPartUserId;

    @SerializedName("nick_name")
    private String nickname;

    private int sex;

    private String email;

    @SerializedName("unique_info")
    private UniqueInfo uniqueInfo;

    /**
     * Arguments arrive in field order, and all six are stored without checks. The email may be
     * null or empty as far as this class is concerned.
     */
    public RegisterByThirdPartRequest(int thirdPartId, String thirdPartUserId, String nickname,
                                      int sex, String email, UniqueInfo uniqueInfo) {
        this.thirdPartId = thirdPartId;
        this.thirdPartUserId = thirdPartUserId;
        this.nickname = nickname;
        this.sex = sex;
        this.email = email;
        this.uniqueInfo = uniqueInfo;
    }

    @Override
    public ApiUrl getApiUrl() {
        // Points at THIRD_PART_LOGIN, even though the class name speaks of registering.
        return ApiUrl.THIRD_PART_LOGIN;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return LoginResponse.class;
    }

    @Override
    public boolean canRetry() {
        return false;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 0;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
