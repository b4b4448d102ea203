/*
 * Gson model of a comment author, with setters so a profile can also be built or edited locally.
 * image_url and vip_list arrive under snake_case keys; the other fields match their JSON names.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Public forum profile of a comment author.
 */
public class User {

    private int id;

    private String nickname;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * 1 male, 2 female.
     */
    private int sex;

    /**
     * Null when the reply has no vip_list key, because Gson leaves an absent list null rather than
     * empty; check before iterating.
     */
    @SerializedName("vip_list")
    private List<ForumUserVip> vipList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public List<ForumUserVip> getVipList() {
        return vipList;
    }

    public void setVipList(List<ForumUserVip> vipList) {
        this.vipList = vipList;
    }
}
