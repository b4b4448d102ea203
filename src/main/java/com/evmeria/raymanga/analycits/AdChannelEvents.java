package com.evmeria.raymanga.analycits;

/**
 * Ad-channel analytics entry points, each keyed by an ad channel id and an ad placement id. Every
 * body is empty, so a call has no side effect.
 */
public class AdChannelEvents {

    /**
     * 类型：广告
     */
    private static final String EVENT_TYPE_ADVERT = "AdCh";
    private static final String EVENT_ID = "event_id";

    /**
     * 加载广告
     */
    public static void loadAdChannel(int adChannelId, int adPlaceId) {
    }

    /**
     * 加载失败
     * @param code 错误码
     */
    public static void loadAdChannelFail(int adChannelId, int adPlaceId, String code) {
    }


    /**
     * 广告展现
     */
    public static void showAdChannel(int adChannelId, int adPlaceId) {
    }

    /**
     * 广告显示失败
     * @param code 错误码
     */
    public static void showAdChannelFail(int adChannelId, int adPlaceId, String code) {
    }

    /**
     * 广告点击
     */
    public static void clickAdChannel(int adChannelId, int adPlaceId) {
    }

    /**
     * 广告领取奖励
     * @param reward_kind 奖励类型
     * @param count 奖励数量
     */
    public static void getAdChannelReward(int adChannelId, int adPlaceId, String reward_kind, int count) {
    }
}
