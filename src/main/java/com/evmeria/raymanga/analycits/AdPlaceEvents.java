package com.evmeria.raymanga.analycits;

/**
 * Ad-placement analytics entry points keyed by adId. Every body is empty, so a call has no side
 * effect.
 */
public class AdPlaceEvents {

    /**
     * 类型：广告
     */
    private static final String EVENT_TYPE_AD_PLACE = "AdPlace";
    private static final String EVENT_ID = "event_id";


    /**
     * 请求广告属性
     */
    public static void requireAdPlaceConfig() {
    }

    public static void requireAdPlaceConfigFail(String failReason) {
    }


    /**
     * 加载广告位
     */
    public static void loadAdPlace(int adId) {
    }

    /**
     * 加载失败
     * @param code 错误码
     */
    public static void loadAdPlaceFail(int adId, String code) {
    }


    /**
     * 广告展现
     */
    public static void showAdPlace(int adId) {
    }

    /**
     * 广告显示失败
     * @param code 错误码
     */
    public static void showAdPlaceFail(int adId, String code) {
    }

    /**
     * 广告点击
     */
    public static void clickAdPlace(int adId) {
    }

    /**
     * 广告领取奖励
     * @param reward_kind 奖励类型
     * @param count 奖励数量
     */
    public static void getAdReward(int adId, String reward_kind, int count) {
    }


}
