/*
 * Builds an email sign-up body from the email, nickname, password, sex and a UniqueInfo passed to
 * the constructor, plus an optional reg_num set afterwards. It goes to REGISTER_BY_EMAIL without a
 * token, is not retried, gives no cache key, and its reply is read as a LoginResponse.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UniqueInfo;
import com.evmeria.raymanga.api.response.LoginResponse;

public class RegisterByEmailRequest extends BaseRequest {
    private String email;

    /**
     * The Java name is nickname, but the JSON key is nick_name.
     */
    @SerializedName("nick_name")
    private String nickname;

    private String password;

    private int sex;

    @SerializedName("unique_info")
    private UniqueInfo uniqueInfo;

    /**
     * The constructor does not set this field. It stays null until setRegNum is called, so callers
     * who need it must call that first.
     */
    @SerializedName("reg_num")
    private String regNum;

    public RegisterByEmailRequest(String email, String nickname, String password,
                                  int sex, UniqueInfo uniqueInfo) {
        this.email = email;
        this.nickname = nickname;
        this.password = password;
        this.sex = sex;
        this.uniqueInfo = uniqueInfo;
    }

    /**
     * Overwrites any earlier value. Passing null puts the field back to its unset state.
     */
    public void setRegNum(String regNum) {
        this.regNum = regNum;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.REGISTER_BY_EMAIL;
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
