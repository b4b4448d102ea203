/*
 * Stores ad display bookkeeping in a private SharedPreferences file. It keeps one JSON-serialized
 * show record per ad id and a single JSON list of interstitial adverts. Every read and write goes
 * through JsonUtil, and the getters fall back to null or an empty list when nothing is stored. Any
 * exception in the setters or getters is logged and swallowed. Writes use apply(), so they are
 * committed asynchronously.
 */
package com.evmeria.raymanga.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.api.model.DiyAdvert;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.JsonUtil;
import com.evmeria.raymanga.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdSPrefsUtils {
    private static final String TAG = "AdSPrefsUtils";
    /**
     * Key prefix for per-ad records; ad id 7 is stored under "AD_CHANNEL_RAYMANGA_SHOW_7".
     */
    private static final String RECORD_ACT_SHOW = "AD_CHANNEL_RAYMANGA_SHOW_";
    private static final String AD_INTERSTITIAL_RECORD = "AD_INTERSTITIAL_RECORD";

    private static SharedPreferences getSPrefs() {
        return App.getInstance().getSharedPreferences("AD_CHANNEL_RAYMANGA", Context.MODE_PRIVATE);
    }

    public static void setAdShowRecord(int adId, AdShowRecord record) {
        try {
            String record_json = JsonUtil.toJSON(record);
            getSPrefs().edit().putString(RECORD_ACT_SHOW + adId, record_json).apply();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Returns null when no record exists for the id or parsing throws, so callers must handle
     * null.
     */
    public static AdShowRecord getAdShowRecord(int adId) {
        AdShowRecord record = null;
        try {
            String json = getSPrefs().getString(RECORD_ACT_SHOW + adId, "");
            if (!StringUtils.isNullOrEmpty(json)) {
                record = JsonUtil.parseObject(json, AdShowRecord.class);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return record;
    }

    public static List<DiyAdvert> getInterstitialRecord() {
        List<DiyAdvert> rt = new ArrayList<>();
        try {
            String json = getSPrefs().getString(AD_INTERSTITIAL_RECORD, "");
            // The stored list replaces the empty default only when some JSON was saved.
            if (!StringUtils.isNullOrEmpty(json)) rt = JsonUtil.parseArray(json, DiyAdvert.class);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return rt;
    }

    public static void setInterstitialRecord(List<DiyAdvert> adverts) {
        try {
            String json = JsonUtil.toJSON(adverts);
            getSPrefs().edit().putString(AD_INTERSTITIAL_RECORD, json).apply();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Removes the key, so the next getAdShowRecord for this id returns null.
     */
    public static void cleanAdShowRecord(int adId) {
        getSPrefs().edit().remove(RECORD_ACT_SHOW + adId).apply();
    }
}
