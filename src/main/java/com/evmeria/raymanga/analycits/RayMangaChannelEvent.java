/*
 * Logs ad show and ad click events to Firebase Analytics under the event name "ray_ad". Both
 * methods build the same bundle of place, ad type, ad id and the current language id from
 * SPrefsUtils, and differ only in event_id, which is 1 for a show and 2 for a click.
 */
package com.evmeria.raymanga.analycits;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.utils.SPrefsUtils;

/**
 * <p>Title:营销事件统计 </p>
 */
public class RayMangaChannelEvent {
    private final static String EVENT_TYPE_RAYMANGA_CHANNEL = "ray_ad";
    private final static String EVENT_ID = "event_id";


    /**
     * 展示广告事件
     *
     * @param place   [1] 广告位
     * @param ad_type [2] 广告类型
     * @param ad_id   [3] 广告id
     */
    public static void showAd(int place, int ad_type, int ad_id) {
        Bundle params = new Bundle();
        // Shows and clicks share one event name, so reports have to filter on event_id to tell
        // them apart.
        params.putInt(EVENT_ID, 1);
        params.putInt("place", place);
        params.putInt("ad_type", ad_type);
        params.putInt("ad_id", ad_id);
        // The language is read when the event is logged, so each event records the language active
        // at that moment.
        params.putInt("language_id", SPrefsUtils.getLanguageId());

        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_RAYMANGA_CHANNEL, params);
    }

    /**
     * 点击广告事件
     *
     * @param place   [1] 广告位
     * @param ad_type [2] 广告类型
     * @param ad_id   [3] 广告id
     */
    public static void clickAd(int place, int ad_type, int ad_id) {
        Bundle params = new Bundle();
        params.putInt(EVENT_ID, 2);
        params.putInt("place", place);
        params.putInt("ad_type", ad_type);
        params.putInt("ad_id", ad_id);
        params.putInt("language_id", SPrefsUtils.getLanguageId());

        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_RAYMANGA_CHANNEL, params);
    }
}
