/*
 * Logs Firebase Analytics events named "marketing" for marketing blocks. showMarketingBlock sets
 * event_id to 1 and clickMarketingBlock sets it to 2, and both add the block id and the language
 * id that SPrefsUtils returns at the moment of the call.
 */
package com.evmeria.raymanga.analycits;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.utils.SPrefsUtils;

/**
 * <p>Title:营销事件统计 </p>
 */
public class MarketingEvents {
    private final static String EVENT_TYPE_MARKETING = "marketing";
    private final static String EVENT_ID = "event_id";

    public static void showMarketingBlock(int block_id) {
        Bundle params = new Bundle();
        params.putInt(EVENT_ID, 1);
        params.putInt("block_id", block_id);
        params.putInt("language_id", SPrefsUtils.getLanguageId());

        // Gets the FirebaseAnalytics instance from App's context on each call instead of keeping a
        // reference.
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_MARKETING, params);
    }

    public static void clickMarketingBlock(int block_id) {
        Bundle params = new Bundle();
        params.putInt(EVENT_ID, 2);
        params.putInt("block_id", block_id);
        params.putInt("language_id", SPrefsUtils.getLanguageId());

        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_MARKETING, params);
    }
}
