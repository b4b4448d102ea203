/*
 * Logs chapter purchase and free-ticket analytics to Firebase Analytics under the "buy" event
 * name. It covers a purchase request, success and failure, and the free-chapter pop-up with its
 * claim results. Each method builds a new Bundle with an event_id, the BuyPosition code, the book
 * and chapter ids, an error string for failures and the language id from SPrefsUtils, then logs it
 * right away.
 */
package com.evmeria.raymanga.analycits;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.utils.SPrefsUtils;

public class BuyEvents {
    /**
     * 类型：购买
     */
    private static final String EVENT_TYPE_ADVERT = "buy";
    /**
     * Key whose value tells the purchase and free-ticket events apart within the shared event
     * name.
     */
    private static final String EVENT_ID = "event_id";

    /**
     * 购买请求
     */
    public static void requireBuy(BuyPosition position, int bookId, int chapterId) {
        // The request and its later success or failure are separate calls with no shared state, so
        // only the matching pos, book_id and chapter_id link them in the data.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 1);
        b.putInt("pos", position.getPos());
        b.putInt("book_id", bookId);
        b.putInt("chapter_id", chapterId);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ADVERT, b);
    }

    /**
     * 购买成功
     */
    public static void buySuccess(BuyPosition position, int bookId, int chapterId) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 2);
        b.putInt("pos", position.getPos());
        b.putInt("book_id", bookId);
        b.putInt("chapter_id", chapterId);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ADVERT, b);
    }


    /**
     * 购买失败
     * @param err: 失败原因
     */
    public static void buyFail(BuyPosition position, int bookId, int chapterId, String err) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 3);
        b.putInt("pos", position.getPos());
        b.putInt("book_id", bookId);
        b.putInt("chapter_id", chapterId);
        // err is put in under "error" exactly as given, null included, and is the only field that
        // sets a failure apart from a success.
        b.putString("error", err);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ADVERT, b);
    }


    /**
     * 免费章弹窗出现
     */
    public static void popFreeTicketWin(BuyPosition position, int bookId, int chapterId) {
        // Records the pop-up appearing, before any claim, so pop-up counts can be compared with
        // the claim events that follow.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 4);
        b.putInt("pos", position.getPos());
        b.putInt("book_id", bookId);
        b.putInt("chapter_id", chapterId);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ADVERT, b);
    }

    /**
     * 免费章领取成功
     */
    public static void getFreeTicketSuccess(BuyPosition position, int bookId, int chapterId) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 5);
        b.putInt("pos", position.getPos());
        b.putInt("book_id", bookId);
        b.putInt("chapter_id", chapterId);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ADVERT, b);
    }

    /**
     * 免费章领取失败
     */
    public static void getFreeTicketFail(BuyPosition position, int bookId, int chapterId, String err) {
        // Carries the same fields as getFreeTicketSuccess plus the error string.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 5);
        b.putInt("pos", position.getPos());
        b.putInt("book_id", bookId);
        b.putInt("chapter_id", chapterId);
        b.putString("error", err);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_ADVERT, b);
    }

    /**
     * Logs pos values 1 to 5, not ordinals, so reordering the constants keeps the codes that were
     * logged before; position must not be null in every method.
     */
    public enum BuyPosition {
        CHAPTER_PAGE(1), SWITCH_CHAPTER(2), UPDATE_LIST(3), FAB_ICON(4), PROFILE_TICKET_ICON(5);

        private int pos;
        BuyPosition(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }

    }


}
