/*
 * Logs in-app activity events to Firebase Analytics under the "activity" event name. These cover
 * requesting an activity, failing to load it or its image, showing it, failing to show it,
 * clicking it and completing it. Each method fills a new Bundle with an event_id, its own ids, an
 * error code where relevant and the language id from SPrefsUtils, then logs it at once. No state
 * is kept between calls.
 */
package com.evmeria.raymanga.analycits;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.utils.SPrefsUtils;

public class ActivityEvents {
    private static final String EVENT_TYPE_ACTIVITY = "activity";
    /**
     * Bundle key that tells apart the event kinds logged under the one "activity" name; the data
     * can only be split by kind through this value.
     */
    private static final String EVENT_ID = "event_id";

    /**
     * 请求活动
     */
    public static void requireActivity(int vc, int chId) {
        // Request events identify the place by vc and ch_id, while display and click events use
        // dp_id and act_id.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 1);
        b.putInt("vc", vc);// 请求的界面
        b.putInt("ch_id", chId);// 请求活动所在的活动序列号
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ACTIVITY, b);
    }

    /**
     * 活动请求失败
     */
    public static void loadActivityFail(int vc, int chId, String code) {
        // code is put in as a String exactly as given, so a null code still adds a "code" key to
        // the bundle.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 2);
        b.putInt("vc", vc);// 请求的界面
        b.putInt("ch_id", chId);// 请求活动所在的活动序列号
        b.putString("code", code);// 错误码
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ACTIVITY, b);
    }

    /**
     * 活动图片下载失败
     */
    public static void loadActivityImageFail(int actId, String code) {
        // Identifies the activity only by act_id, with no vc or ch_id, because the image failure
        // follows a known activity.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 2);
        b.putInt("act_id", actId);
        b.putString("code", code);// 错误码
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ACTIVITY, b);
    }

    /**
     * 活动展现
     */
    public static void showActivity(int dpId, int actId) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 3);
        b.putInt("dp_id", dpId);// 活动所在的界面
        b.putInt("act_id", actId);// 请求活动所在的活动序列号
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ACTIVITY, b);
    }

    /**
     * 活动展现失败
     */
    public static void showActivityFail(int dpId, int actId, String code) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 4);
        b.putInt("dp_id", dpId);// 活动所在的界面
        b.putInt("act_id", actId);// 请求活动所在的活动序列号
        b.putString("code", code);// 错误码
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ACTIVITY, b);
    }


    /**
     * 活动点击
     */
    public static void clickActivity(int actId) {
        // Click and completion carry only act_id, so the screen is not recorded for these two
        // events.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 5);
        b.putInt("act_id", actId);// 请求活动所在的活动序列号
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ACTIVITY, b);
    }

    /**
     * 活动完成
     */
    public static void activityComplete(int actId) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 6);
        b.putInt("act_id", actId);// 请求活动所在的活动序列号
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ACTIVITY, b);
    }


}
