package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Editable part of the logged-in user's profile. It is stored with the login session, so the
 * setters keep local edits until the next login.
 */
public class UserExtend {

    private String nickname;

    @SerializedName("image_url")
    private String imageUrl;

    private int sex;

    private String email;

    /**
     * 1 once the email address is verified.
     */
    @SerializedName("register_status")
    private int registerStatus;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }
}
