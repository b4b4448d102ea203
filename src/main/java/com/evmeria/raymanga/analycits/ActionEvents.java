/*
 * Sends user-action analytics to Firebase Analytics, all under the one "action" event name. Each
 * static method builds a new Bundle with an event_id that tells the action apart, the action's own
 * parameters and the language id read from SPrefsUtils at call time, then logs it. The nested
 * enums turn share targets and pages into the integer codes put in the bundle.
 */
package com.evmeria.raymanga.analycits;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.utils.SPrefsUtils;

public class ActionEvents {
    /**
     * 类型：动作
     */
    private static final String EVENT_TYPE_ACTION = "action";
    /**
     * Bundle key whose integer tells apart the actions sharing one event name: 1 share, 2 update
     * reminder, 3 page stay, 4 rate.
     */
    private static final String EVENT_ID = "event_id";


    /**
     * 分享。
     * @param chapterId: 当前漫画章节的id。
     */
    public static void share(ShareType shareType, int bookId, int chapterId) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 1);
	      b.putInt("share_type", shareType.getType());
        b.putInt("book_id", bookId);
        b.putInt("chapter_id", chapterId);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ACTION, b);
    }

    /**
     * The number from getType is logged, not the ordinal, so reordering constants keeps old codes
     * and a new constant needs its own unused number.
     */
    public enum ShareType {
        FACEBOOK(1),
        WHATS_APP(2),
        TWITTER(3),
        LINE(4);

        private int type;
        ShareType(int type) { this.type = type; }
        public int getType() { return type; }
    }

    /**
     * 版本升级提醒
     */
    public static void update(String version) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 2);
        b.putString("version", version);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ACTION, b);
    }

    public enum StayFragment {
        UPDATE(1),
        COLLECTION(2),
        FAVORITE(3),
        CATEGORY(4);

        private int fragment;
        StayFragment(int fragment) { this.fragment = fragment; }
        public int getFragment() { return fragment; }
    }

    /**
     * 页面停留
     * @param sub：对应分类
     * @param time：停留时间
     */
    public static void pageStay(StayFragment stayFragment, int sub, int time) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 3);
        b.putInt("page", stayFragment.getFragment());
        b.putInt("sub_page", sub);
        b.putInt("time", time);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ACTION, b);
    }

    /**
     * 评价
     */
    public static void rate() {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 4);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ACTION, b);
    }
}
