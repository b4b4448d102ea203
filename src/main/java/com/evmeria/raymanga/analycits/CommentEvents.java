/*
 * Logs comment analytics to Firebase Analytics under the "comment" event name: a comment being
 * shown, its detail opened, a new comment posted, a reply and a like. Each method writes event_id
 * 1 to 5, the comment id, the book and chapter ids and any reply or parent id into a new Bundle.
 * It adds the current language id from SPrefsUtils, then logs the bundle.
 */
package com.evmeria.raymanga.analycits;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.utils.SPrefsUtils;

public class CommentEvents {
    /**
     * 类型：评论
     */
    private static final String EVENT_TYPE_COMMENT = "comment";
    /**
     * Key whose value 1 to 5 tells the comment events apart under the one event name.
     */
    private static final String EVENT_ID = "event_id";

    /**
     * 评论显示：a. 评论id  b.漫画id,章节id
     */
    public static void showEvent(int cid, int bid, int chid) {
        // Showing a comment and opening its detail carry identical fields, so only event_id 1 or 2
        // tells them apart.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 1);
        b.putInt("comment_id", cid);
        b.putInt("book_id", bid);
        b.putInt("chapter_id", chid);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_COMMENT, b);
    }

    /**
     * 评论点击
     * 评论详情显示：a.评论id  b.漫画id,章节id
     */
    public static void showDetailEvent(int cid, int bid, int chid) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 2);
        b.putInt("comment_id", cid);
        b.putInt("book_id", bid);
        b.putInt("chapter_id", chid);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_COMMENT, b);
    }

    /**
     * 发直评
     * a.评论id  b.书id,集id
     */
    public static void sendComment(int cid, int bid, int chid) {
        // Posting records the new comment's id with its book and chapter, using the same keys as
        // the display events so the two can be joined.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 3);
        b.putInt("comment_id", cid);
        b.putInt("book_id", bid);
        b.putInt("chapter_id", chid);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_COMMENT, b);
    }

    /**
     * 回复评论
     * a.评论id  b.回复评论id,书id,集id
     */
    public static void replyComment(int cid, int rcid, int bid, int chid) {
        // The reply's own id goes under comment_id and the comment it answers under
        // reply_comment_id.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 4);
        b.putInt("comment_id", cid);
        b.putInt("reply_comment_id", rcid);
        b.putInt("book_id", bid);
        b.putInt("chapter_id", chid);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_COMMENT, b);
    }

    /**
     * 点击评论点赞
     * a.评论id   b.帖子id，书id,集id
     */
    public static void likeComment(int cid, int pid, int bid, int chid) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 5);
        b.putInt("comment_id", cid);
        // The id passed as pid is logged under "parent_id", next to the liked comment's id.
        b.putInt("parent_id", pid);
        b.putInt("book_id", bid);
        b.putInt("chapter_id", chid);
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_COMMENT, b);
    }
}
