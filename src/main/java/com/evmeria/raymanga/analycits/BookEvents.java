/*
 * Logs comic-book analytics to Firebase Analytics under the "book" event name. It covers cover and
 * update impressions and clicks, detail views, chapter clicks, purchase, display and reading time,
 * likes, comment clicks, favorites, pinning, recommendations and entry into the reader. Each
 * method fills a new Bundle with an event_id from 1 to 19 and the book and chapter ids it has,
 * then logs it right away. Events 1 to 13 also carry the language id from SPrefsUtils. The three
 * nested enums map places in the UI to the integer pos codes.
 */
package com.evmeria.raymanga.analycits;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.utils.SPrefsUtils;

public class BookEvents {
    /**
     * 类型：漫画
     */
    private static final String EVENT_TYPE_BOOK = "book";
    /**
     * Key whose value picks out one of the 19 book events, since they all share one Firebase event
     * name.
     */
    private static final String EVENT_ID = "event_id";

    /**
     * @details: 漫画在某个地方的展现情况
     * 展现：源位置,位置
     * 源位置：可能情况有收藏页面、分类、搜索、喜爱、历史。
     */
    public static void showCover(BookShowPosition showPosition, int book_id) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 1);
        // showPosition must not be null; getPos on null throws before the event is logged.
        b.putInt("pos", showPosition.getPos());
        b.putInt("book_id", book_id);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }

    /**
     * Logs its pos values 1 to 5, not ordinals, under the "pos" key, which two other enums also
     * write, so pos means something only alongside event_id.
     */
    public enum BookShowPosition {
        COLLECTION_PAGE(1),
        CATEGORY(2),
        SEARCH(3),
        FAVORITE(4),
        HISTORY(5);

        private int pos;

        BookShowPosition(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }


    /**
     * @details: 对漫画封面点击
     * @details: 点击：a.源位置,位置 b.漫画id,章节id
     * a.源位置：可能情况有收藏页面、分类、搜索、喜爱、历史
     */
    public static void clickCover(BookShowPosition showPosition, int book_id, int chapter_id) {
        // Same as showCover but with event_id 2 and an added chapter_id, so a click can be matched
        // to the chapter it opens.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 2);
        b.putInt("pos", showPosition.getPos());
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }

    /**
     * 漫画更新显示
     * @details: 漫画更新显示：漫画id,章节id
     */
    public static void showUpdate(int book_id, int chapter_id) {
        // showUpdate and clickUpdate carry the same fields and differ only in event_id, 3 versus
        // 4.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 3);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }


    /**
     * 更新点击
     * @details: 漫画更新点击：漫画id,章节id
     */
    public static void clickUpdate(int book_id, int chapter_id) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 4);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }


    /**
     * 漫画（detail界面）显示
     */
    public static void showDetail(int book_id) {
        // Records only the book, because the detail screen is not tied to one chapter.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 5);
        b.putInt("book_id", book_id);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }


    /**
     * Its codes 1 to 5 overlap those of BookShowPosition, so a pos value is read only together
     * with event_id 6.
     */
    public enum ChapterClickPosition {
        CHAPTER_LIST(1),
        DETAIL_PAGE_8_BUTTONS(2),
        PREV_CHAPTER(3),
        NEXT_CHAPTER(4),
        UPDATE_LIST(5);

        private int pos;

        ChapterClickPosition(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }



    /**
     * 漫画章节点击
     * @details a.进入(点击)位置。  1.章节列表  2.详情页按钮
     *                         3.阅读页上一章   4.阅读页下一章
     *                          5. 更新列表
     * b.漫画id,章节id
     */
    public static void clickChapter(ChapterClickPosition position, int book_id, int chapter_id) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 6);
        b.putInt("pos", position.getPos());
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }


    /**
     * 章节购买成功
     */
    @Deprecated
    public static void buyChapter(int book_id, int chapter_id, int token, int amount) {
        // Still logs event 7 whenever it is called; the annotation only warns callers.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 7);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        b.putInt("token", token);
        b.putInt("amount", amount);// 消耗数量
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }


    /**
     * @details: 漫画章节从显示开始到消失，整个过程所需时间
     */
    public static void showChapter(int book_id, int chapter_id, int showTime) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 8);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        // showChapter and readChapter both write "cost_time" and are told apart only by event_id,
        // 8 versus 9.
        b.putInt("cost_time", showTime);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }


    /**
     * 章节阅读
     */
    public static void readChapter(int book_id, int chapter_id, int costTime) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 9);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        b.putInt("cost_time", costTime);// 阅读时间
        b.putInt("language_id",SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }


    /**
     * 点赞章节
     */
    public static void likeChapter(int book_id, int chapter_id) {
        // Like, comment click and the favorite add and remove events share one shape, book_id plus
        // chapter_id, and differ by event_id 10 to 13.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 10);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }


    /**
     * 点击评论
     */
    public static void clickComment(int book_id, int chapter_id) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 11);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }

    /**
     * 漫画收藏
     */
    public static void addFavorite(int book_id, int chapter_id) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 12);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }

    /**
     * 漫画取消收藏
     */
    public static void removeFavorite(int book_id, int chapter_id) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 13);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        b.putInt("language_id", SPrefsUtils.getLanguageId());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }


    /**
     * 已收藏漫画置顶
     */
    public static void setOnTop(int book_id) {
        // From here to event 19 no language_id is added, so these events cannot be split by
        // language.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 14);
        b.putInt("book_id", book_id);
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }

    /**
     * 已收藏漫画取消置顶
     */
    public static void cancelOnTop(int book_id) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 15);
        b.putInt("book_id", book_id);
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }

    /**
     * 推荐漫画显示
     * @details 推荐漫画显示：a.book_id,c_id   b.本书id,推荐漫画id
     */
    public static void recommendShow(int book_id, int chapter_id, int rmBookId) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 16);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        // book_id is the book being read and recommend_book is the suggested one, so a pair of
        // show and click events with the same three ids gives one recommendation's click-through.
        b.putInt("recommend_book", rmBookId);
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }



    /**
     * 推荐漫画点击
     */
    public static void recommendClick(int book_id, int chapter_id, int rmBookId) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 17);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        b.putInt("recommend_book", rmBookId);
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }


    /**
     * 点击最新上传的漫画title
     */
    public static void clickUpdateTitle(int book_id, int chapter_id) {
        // Has the same fields as clickUpdate but uses event_id 18 and leaves out the language id.
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 18);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }

    /**
     * Maps each entry point of the reader to a pos of 1 to 3, which enterReader logs with event_id
     * 19.
     */
    public enum EnterReaderPosition {
        CHAPTER_PAGE(1), READER_PAGE(2), UPDATE_LIST(3);

        private int pos;

        EnterReaderPosition(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    /**
     * 阅读页面进入
     */
    public static void enterReader(EnterReaderPosition position, int book_id, int chapter_id) {
        Bundle b = new Bundle();
        b.putInt(EVENT_ID, 19);
        b.putInt("book_id", book_id);
        b.putInt("chapter_id", chapter_id);
        // position must not be null, because getPos runs after the ids are put in but before
        // logEvent, so a null here logs nothing.
        b.putInt("pos", position.getPos());
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(EVENT_TYPE_BOOK, b);
    }

}
