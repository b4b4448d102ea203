/*
 * Defines integer ids for ad networks, ad formats, banner placement modes and ad places. A
 * SparseArray, filled once in the static block, maps each place id to a short English label.
 * getPlaceName looks a place up in that map and returns a fixed fallback text when the id has no
 * label, so callers always get a non-null name for logging.
 */
package com.evmeria.raymanga.ads;

import android.util.SparseArray;

import com.evmeria.raymanga.utils.StringUtils;

/**
 * 广告常量值
 */

public class AdConstants {
    /**
     * 广告平台ID
     */
    public static final int AD_SDK_ID_RAYMANGA = 917;
    /**
     * Network ids 1 to 8 are consecutive; the RAYMANGA id, 917, sits apart from them.
     */
    public static final int AD_SDK_ID_ADMOB = 1;
    public static final int AD_SDK_ID_FACEBOOK = 2;
    public static final int AD_SDK_ID_VUNGLE = 3;
    public static final int AD_SDK_ID_IRONSRC = 4;
    public static final int AD_SDK_ID_INMOBI = 5;
    public static final int AD_SDK_ID_APPLOVIN = 6;
    public static final int AD_SDK_ID_ADMOB_MEDIATION = 7;
    public static final int AD_SDK_ID_BAIDU = 8;

    /**
     * 广告类型
     */
    // 开屏广告
    public static final int AD_TYPE_SPLASH = 1;
    // 插屏广告
    public static final int AD_TYPE_INTERSTITIAL = 2;
    // 横幅广告
    public static final int AD_TYPE_BANNER = 3;
    // 激励视频
    public static final int AD_TYPE_REWARD = 4;
    // 小横幅
    public static final int AD_TYPE_SMALL_BANNER = 5;

    /**
     * 广告位置
     */
    // 固定位置
    public static final int AD_BANNER_LOCAL_FIXED_POS = 1;
    // 随机位置
    public static final int AD_BANNER_LOCAL_RANDOM_POS = 2;

    /**
     * 广告页面（广告位）
     */
    // 开屏
    public static final int AD_PLACE_SPLASH = 1;
    // 进入主界面插屏广告
    public static final int AD_PLACE_ENTER_MAIN_INTERSTITIAL = 10;
    // 进入阅读器插屏广告
    public static final int AD_PLACE_ENTER_READER_INTERSTITIAL = 11;
    // 切换章节插屏广告
    public static final int AD_PLACE_SWITCH_READER_INTERSTITIAL = 12;
    // 后台重新回到前台插屏广告
    public static final int AD_PLACE_RESUME_MAIN_INTERSTITIAL = 13;
    // 更新1
    public static final int AD_PLACE_UPDATE_LIST_BANNER1 = 20;
    // 更新2
    public static final int AD_PLACE_UPDATE_LIST_BANNER2 = 21;
    // 更新3
    public static final int AD_PLACE_UPDATE_LIST_BANNER3 = 26;
    // 更新4
    public static final int AD_PLACE_UPDATE_LIST_BANNER4 = 27;
    // 阅读1
    public static final int AD_PLACE_READER_LIST_BANNER1 = 22;
    // 阅读2
    public static final int AD_PLACE_READER_LIST_BANNER2 = 23;
    // 个人档案
    public static final int AD_PLACE_PROFILE_BANNER = 24;
    // 章节末尾广告
    public static final int AD_PLACE_READER_LIST_FOOTER = 25;
    // 首页1
    public static final int AD_PLACE_HOME_LIST_BANNER1 = 28;
    // 首页2
    public static final int AD_PLACE_HOME_LIST_BANNER2 = 29;
    // 激励广告
    public static final int AD_PLACE_REWARD_VIDEO = 30;

    /**
     * Keyed by place id and filled by the static block below when the class is first used.
     */
    public static SparseArray<String> AD_PLACE_NAME = new SparseArray<>();

    static {
        // AD_PLACE_READER_LIST_FOOTER (25) is not put into the map, so getPlaceName(25) returns
        // the fallback text.
        AD_PLACE_NAME.put(AD_PLACE_SPLASH, "splash");
        AD_PLACE_NAME.put(AD_PLACE_ENTER_MAIN_INTERSTITIAL, "enter main interstitial");
        AD_PLACE_NAME.put(AD_PLACE_ENTER_READER_INTERSTITIAL, "enter reader interstitial");
        AD_PLACE_NAME.put(AD_PLACE_SWITCH_READER_INTERSTITIAL, "switch reader interstitial");
        AD_PLACE_NAME.put(AD_PLACE_RESUME_MAIN_INTERSTITIAL, "resume main interstitial");

        // Numeric order differs from label order: update banners 3 and 4 are 26 and 27, which come
        // after reader banners 22 and 23.
        AD_PLACE_NAME.put(AD_PLACE_UPDATE_LIST_BANNER1, "update banner 1");
        AD_PLACE_NAME.put(AD_PLACE_UPDATE_LIST_BANNER2, "update banner 2");
        AD_PLACE_NAME.put(AD_PLACE_UPDATE_LIST_BANNER3, "update banner 3");
        AD_PLACE_NAME.put(AD_PLACE_UPDATE_LIST_BANNER4, "update banner 4");
        AD_PLACE_NAME.put(AD_PLACE_READER_LIST_BANNER1, "reader banner 1");
        AD_PLACE_NAME.put(AD_PLACE_READER_LIST_BANNER2, "reader banner 2");

        AD_PLACE_NAME.put(AD_PLACE_HOME_LIST_BANNER1, "home banner 1");
        AD_PLACE_NAME.put(AD_PLACE_HOME_LIST_BANNER2, "home banner 2");

        AD_PLACE_NAME.put(AD_PLACE_PROFILE_BANNER, "profile banner");

        AD_PLACE_NAME.put(AD_PLACE_REWARD_VIDEO, "reward");
    }

    /**
     * AdHelper calls this in nearly every log message about a place.
     */
    public static String getPlaceName(int adPlace) {
        String name = AD_PLACE_NAME.get(adPlace);
        // An unknown id gives null from SparseArray.get, and an empty label is treated the same
        // way; both lead to the fallback. For example, getPlaceName(99) yields the fallback while
        // getPlaceName(30) yields "reward".
        if (!StringUtils.isNullOrEmpty(name)) {
            return name;
        }
        // Fixed text returned for any id that has no label.
        return "woo, page not found";
    }
}
