/*
 * Describes a marketing event advert: its display text and image, a link, the button and
 * close-button styling, a power weight, a reward type and amount, and a list of third-party
 * adverts. Gson fills it from JSON and there are no setters. isRegular turns the raw regular code
 * into a yes or no answer, and compareTo sorts adverts by power.
 */
package com.evmeria.raymanga.api.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Function:营销活动广告
 */

public class EventAdvert implements Comparable<EventAdvert> {

    @SerializedName("event_advert_id")
    private int eventAdvertId;

    private int type;

    private String name;

    private String title;

    private int regular;

    private String url;

    private int width;

    private int height;

    @SerializedName("link_type")
    private int linkType;

    @SerializedName("link_context")
    private String linkContext;

    @SerializedName("end_time")
    private int endTime;

    private int btn;

    @SerializedName("btn_color")
    private String btnColor;

    /**
     * Unlike its snake_case neighbours, this field's JSON key is exactly btnText, so a payload
     * that sends btn_text leaves it null.
     */
    @SerializedName("btnText")
    private String btnText;

    @SerializedName("btn_text_color")
    private String btnTextColor;

    @SerializedName("close_btn_x")
    private int closeBtnX;

    @SerializedName("close_btn_y")
    private int closeBtnY;

    @SerializedName("external_close")
    private int externalClose;

    private int power;

    @SerializedName("reward_type")
    private int rewardType;

    @SerializedName("reward_num")
    private int rewardNum;

    @SerializedName("third_part_id")
    private String thirdPartId;

    /**
     * Each element is parsed as a ThirdPartAdvert. The list is null when the key is missing.
     */
    @SerializedName("third_advert_list")
    private List<ThirdPartAdvert> thirdAdvertList;

    //0 常规显示
    public static final int REGULAR = 0;

    public int getEventAdvertId() {
        return eventAdvertId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns true only when regular is 0, so any other code, such as 1, gives false. A missing
     * key also gives true, because the int field defaults to 0.
     */
    public boolean isRegular() {
        return this.regular == REGULAR;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkContext() {
        return linkContext;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getBtn() {
        return btn;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public int getCloseBtnX() {
        return closeBtnX;
    }

    public int getCloseBtnY() {
        return closeBtnY;
    }

    public int getExternalClose() {
        return externalClose;
    }

    public int getPower() {
        return power;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public String getThirdPartId() {
        return thirdPartId;
    }

    /**
     * Gives back the raw code for callers that need more than the true or false answer from
     * isRegular.
     */
    public int getRegular() {
        return regular;
    }

    public List<ThirdPartAdvert> getThirdAdvertList() {
        return thirdAdvertList;
    }

    @Override
    public int compareTo(@NonNull EventAdvert o) {
        // Sorts in ascending order of power, which is the opposite of DiyAdvert. With power 2
        // against 5, the result is -1, so the lower-power advert comes first.
        return Integer.compare(this.power, o.getPower());
    }
}
