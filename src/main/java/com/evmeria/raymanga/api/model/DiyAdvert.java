/*
 * Describes a self-served advert: its placement type, who may see it (version range, registration
 * window, VIP and verification codes), how often and how long it shows, a weighted power, its
 * image and link, and the styling of its button. Gson fills every field from JSON, and there are
 * no setters. The constants give names to the integer codes stored in those fields. compareTo
 * sorts adverts with the highest power first.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Function:不需要与第三方对接的广告
 */

public class DiyAdvert implements Comparable<DiyAdvert> {

    @SerializedName("ad_id")
    private int adId;

    //1开屏广告 2插页广告 3banner广告 4激励广告
    private int type;

    //版本限制起始
    @SerializedName("version_start")
    private int versionStart;

    //版本限制结束
    @SerializedName("version_end")
    private int versionEnd;

    //所有人注册时间段限制起始
    @SerializedName("reg_start")
    private long regStart;

    //所有人注册时间段限制结束
    @SerializedName("reg_end")
    private long regEnd;

    //活动注册时间段限制（0 无限制 1 活动开始前注册 2 活动开始后注册)
    @SerializedName("reg_limit")
    private int regLimit;

    //VIP用户 0 无限制 1 强制可看 2 强制不可以看,
    // 注册用户 0 无限制 1 强制可看 2 强制不可以看
    @SerializedName("is_vip")
    private int isVip;

    /**
     * Read alongside isVip. Its codes 0, 1 and 2 are matched by VERIFY_UNLIMITED, VERIFY_ONLY and
     * VERIFY_BESIDES.
     */
    @SerializedName("is_verify")
    private int isVerify;

    //公告标题
    private String title;

    //展示次数
    private int count;

    //宿主展示间隔(队列展示广告时，广告展示间隔 秒）
    @SerializedName("interval_time")
    private int intervalTime;

    //选择比例
    private int power;

    //开始时间 指定具体时间
    @SerializedName("start_date")
    private long startDate;

    //结束时间
    @SerializedName("end_date")
    private long endDate;

    //广告时间
    @SerializedName("end_time")
    private int endTime;


    //图片地址
    private String url;

    /**
     * Mapped from the key ln_tp and used together with lnContext below.
     */
    @SerializedName("ln_tp")
    private int lnTp;

    @SerializedName("ln_context")
    private String lnContext;

    //右上角广告倒计时
    private int regular;


    //判断页面打开多次才会再次显示 0 到下一屏才显示 大于0 第几次打开app 显示
    @SerializedName("is_close")
    private int isClose;

    //以下广告图片样式设置
    private int btn;

    /**
     * The image's width and height as integers. When their keys are absent they both stay 0.
     */
    private int width;

    private int height;

    //按钮样式色号
    @SerializedName("btn_color")
    private String btnColor;

    //按钮文字色号
    @SerializedName("btn_text_color")
    private String btnTextColor;

    //按钮文本
    @SerializedName("btn_text")
    private String btnText;

    //按钮位置
    @SerializedName("btn_x")
    private int btnX;

    /**
     * Read together with btnX as the button's position pair.
     */
    @SerializedName("btn_y")
    private int btnY;

    public static final int PRE_ACTIVITY_ID_UNLIMITED = 0;

    /**
     * Zero values named for the register window. Because Gson leaves regStart and regEnd at 0 when
     * their keys are missing, an absent bound reads the same as these constants.
     */
    public static final int REG_START_ALL = 0;

    public static final int REG_END_ALL = 0;

    public static final int REG_LIMIT_UNLIMITED = 0;

    /**
     * The values 0, 1 and 2 here match the codes in the isVip field comment: no limit, must be
     * shown, and must not be shown.
     */
    public static final int VIP_UNLIMITED = 0;

    public static final int VIP_ONLY = 1;

    public static final int VIP_BESIDES = 2;

    public static final int VERIFY_UNLIMITED = 0;

    public static final int VERIFY_ONLY = 1;

    public static final int VERIFY_BESIDES = 2;

    public static final int LIMIT_UNLIMITED = 0;

    public static final int SELECT_MODE_PROBABILITY = 1;

    public static final int SELECT_MODE_WHEEL = 2;

    /**
     * The values 1 to 4 match the type field's codes: splash, interstitial, banner and reward.
     */
    public static final int DIY_TYPE_SPLASH = 1;

    public static final int DIY_TYPE_INTERSTITIAL = 2;

    public static final int DIY_TYPE_BANNER = 3;

    public static final int DIY_TYPE_REWRAD = 4;

    public int getAdId() {
        return adId;
    }

    public int getType() {
        return type;
    }

    public int getVersionStart() {
        return versionStart;
    }

    public int getVersionEnd() {
        return versionEnd;
    }

    public long getRegStart() {
        return regStart;
    }

    public long getRegEnd() {
        return regEnd;
    }

    public int getRegLimit() {
        return regLimit;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public String getTitle() {
        return title;
    }

    public int getRegular() {
        return regular;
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

    public int getLnTp() {
        return lnTp;
    }

    public String getLnContext() {
        return lnContext;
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

    public int getBtnX() {
        return btnX;
    }

    public int getBtnY() {
        return btnY;
    }

    public int getIsClose() {
        return isClose;
    }

    public int getCount() {
        return count;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public int getPower() {
        return power;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    @Override
    public int compareTo(DiyAdvert o) {
        // Arguments are reversed so that a higher power sorts first. For example, this.power 10
        // against o.power 3 gives Integer.compare(3, 10) = -1, so this advert comes first.
        // Integer.compare cannot overflow the way subtraction can.
        return Integer.compare(o.power, this.power);
    }
}
