/*
 * Builds a phone sign-up body from the phone number, SMS code, password, sex and a UniqueInfo. It
 * sends the body to REGISTER_BY_SMS without a token and reads the reply as a LoginResponse. It is
 * not retried and gives no cache key.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UniqueInfo;
import com.evmeria.raymanga.api.response.LoginResponse;

public class RegisterBySMSRequest extends BaseRequest {
    private String phone;

    /**
     * Gson writes the code under smscode, all in lower case, not sms_code.
     */
    @SerializedName("smscode")
    private String smsCode;

    private String password;

    private int sex;

    @SerializedName("unique_info")
    private UniqueInfo uniqueInfo;

    @SerializedName("reg_num")
    private String regNum;

    /**
     * Stores all five values as given without checks, so an empty code or a null password is kept
     * unchanged.
     */
    public RegisterBySMSRequest(String phone, String smsCode, String password,
                                int sex, UniqueInfo uniqueInfo) {
        this.phone = phone;
        this.smsCode = smsCode;
        this.password = password;
        this.sex = sex;
        this.uniqueInfo = uniqueInfo;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.REGISTER_BY_SMS;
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
