/*
 * Tests the reader's reading features against the test server. ReadingTestSupport.freshStart runs
 * before every test, and its openReader opens a book at a chapter whose pages have loaded. Each
 * test drives the reader's views and then checks the adapter data, the local DBHelper records, the
 * server's store through ask or getStore, toasts, the drawer and the dialogs. Steps inside a test
 * depend on their order: the reader has to be read to the end before the like button is used or a
 * leave prompt appears, and a destroy has to come before the saved position is read.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.ads.RecyclerViewDataModel;
import com.evmeria.raymanga.api.model.ChapterPage;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.ui.adapter.MangaReaderAdapter;
import com.evmeria.raymanga.ui.widget.ReaderNavigationView;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.bookutils.BookChapterUtils;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.evmeria.raymanga.ui.activity.ReadingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading jobs in the reader: pages from the server with the position kept, switching chapters,
 * the controls, liking, recommendations at the end of a book, the prompts when leaving, and
 * favouring the book.
 */
public class MangaReaderActivityReadingTest extends AppTestCase {

    @Before
    public void freshStart() {
        // Resetting shared state before each test keeps one test's reading, login and prompts from
        // carrying into the next.
        ReadingTestSupport.freshStart();
    }

    @Test
    public void readsChapterPagesFromServerAndKeepsThePosition() {
        ActivityController<MangaReaderActivity> controller = openReader(1, "The Thief");
        MangaReaderActivity reader = controller.get();
        // Expected page ids follow the test data's pattern of chapter id times 100 plus page
        // number, so 101 * 100 + 1 = 10101 is page 1 of chapter 101.
        assertEquals(101 * 100 + 1, firstPage(reader).getChapterPageId());
        assertEquals(3, ((MangaReaderAdapter) reader.mRvManga.getAdapter()).getData().size());

        // The full pause, stop and destroy sequence is what makes the reader save its state, so
        // the DB is read only after the activity is gone.
        reader.mRvManga.scrollBy(0, 700);
        controller.pause().stop().destroy();
        DBHelper db = new DBHelper(reader);
        // The saved position equals the 700 pixels scrolled. The read history of book 1 lists only
        // chapter 101, and the language's book history starts with book 1.
        assertEquals(700, db.queryChapterReadPosition(101));
        assertEquals("[101]", db.queryChapterReadHistory(1).toString());
        assertEquals(1, db.queryBookReadHistory(SPrefsUtils.getLanguageId()).get(0).getBookId());

        MangaReaderActivity again = openReader(1, "The Thief").get();
        // idle lets the restoring scroll run before the offset is read, which should again be 700.
        idle();
        assertEquals(700, again.mRvManga.computeVerticalScrollOffset());
    }

    @Test
    public void switchesToNextPreviousAndChosenChapter() {
        MangaReaderActivity reader = openReader(1, "The Thief").get();
        View root = reader.getWindow().getDecorView();

        click(root, R.id.iv_bottom_next);
        waitForPages(reader, "The Oath");
        // The next chapter is 102, so its first page id is 102 * 100 + 1 = 10201.
        assertEquals(102 * 100 + 1, firstPage(reader).getChapterPageId());
        assertEquals(reader.getString(R.string.reader_tip_switch_next_chapter), TestServer.toastText());

        click(root, R.id.iv_bottom_previous);
        waitForPages(reader, "The Thief");
        assertEquals(reader.getString(R.string.reader_tip_switch_prev_chapter), TestServer.toastText());

        click(root, R.id.bb_bottom_chapter_list);
        // settle lets the drawer finish opening or closing before its state is checked or its rows
        // are clicked.
        settle(reader);
        assertTrue(reader.mDrawerLayout.isDrawerOpen(GravityCompat.END));
        // findExact matches the whole text, so only the chapter named "The Oath" is tapped.
        findExact(reader.mDrawerContent, "The Oath").performClick();
        settle(reader);
        waitForPages(reader, "The Oath");
        // The toast is the switch tip, a space and the chosen chapter's title.
        assertEquals(reader.getString(R.string.reader_tip_switch_to_chapter) + " The Oath", TestServer.toastText());
        assertFalse(reader.mDrawerLayout.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void nextPaidChapterIsBoughtInTheReader() {
        TestServer.login();
        // The reader is logged in and opened at "The Bridge", so moving on reaches chapter 104,
        // which has to be bought before "The Duel" loads.
        MangaReaderActivity reader = openReader(1, "The Bridge").get();

        click(reader.getWindow().getDecorView(), R.id.iv_bottom_next);
        waitForPages(reader, "The Duel");
        assertEquals(reader.getString(R.string.reader_tip_switch_next_chapter), TestServer.toastText());
        assertTrue(BookChapterUtils.isChapterBoughtInLocalDB(reader, 1, 104));
        JsonObject request = new JsonObject();
        request.addProperty("book_id", 1);
        Map<?, ?> detail = (Map<?, ?>) ask(mServer, "api/v3/common/getBookDetail", request).get("book_detail");
        // Two entries in the server's bought_list show the purchase reached the server as well as
        // the local DB.
        assertEquals(2, ((List<?>) detail.get("bought_list")).size());
    }

    @Test
    public void centreTapShowsAndHidesTheControls() {
        MangaReaderActivity reader = openReader(1, "The Thief").get();
        ReaderNavigationView controls = reader.mReaderNavi;
        // The centre point uses half the list's width and half the screen height.
        float x = reader.mRvManga.getWidth() / 2f;
        float y = reader.getResources().getDisplayMetrics().heightPixels / 2f;
        assertFalse(controls.isUserVisible());

        // A tap near the top-left corner, at (5, 5), must not toggle the controls. Only the centre
        // does.
        tap(reader.mRvManga, 5, 5);
        assertFalse(controls.isUserVisible());
        tap(reader.mRvManga, x, y);
        assertTrue(controls.isUserVisible());
        // The toolbar's share button becomes visible together with the controls.
        assertTrue(reader.findViewById(R.id.bb_toolbar_share).isShown());
        tap(reader.mRvManga, x, y);
        assertFalse(controls.isUserVisible());
    }

    @Test
    public void likesTheChapter() {
        TestServer.login();
        MangaReaderActivity reader = openReader(1, "The Thief").get();
        // The like button is reached only after reading to the end of the chapter.
        readToEnd(reader);

        click(reader.getWindow().getDecorView(), R.id.ll_chapter_like);
        waitForToast(reader.getString(R.string.like_success));
        assertEquals("1", ((TextView) reader.findViewById(R.id.tv_chapter_like_count)).getText().toString());
        // The like is stored locally under book 1 as chapter 101, and the server's like_count for
        // chapter 101 becomes 1.
        assertEquals(101, new DBHelper(reader).queryLikeChapter(1).get(0).getChapterId());
        JsonObject request = new JsonObject();
        request.addProperty("chapter_id", 101);
        Map<?, ?> statistics = (Map<?, ?>) ask(mServer, "api/v3/common/getChapterDetail", request).get("statistics");
        assertEquals(1, statistics.get("like_count"));
    }

    @Test
    public void recommendsBooksAtTheEndOfTheBook() {
        TestServer.login();
        // Book 3 opened at "Orbit" is used so that reading to the end reaches the end of the book,
        // where the recommendations appear.
        MangaReaderActivity reader = openReader(3, "Orbit").get();
        readToEnd(reader);
        TextView recommended = reader.findViewById(R.id.tv_recommend_book_name_1);
        // The recommended names load after the page does, so the test waits for the first name
        // before clicking it.
        TestServer.waitUntil(() -> recommended.getText().length() > 0);
        assertTrue(recommended.isShown());

        String name = recommended.getText().toString();
        recommended.performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), intent.getComponent().getClassName());
        // The clicked book is put into the shared BookInfoHolder before ChapterActivity starts, so
        // its name equals the tapped text.
        assertEquals(name, BookInfoHolder.getInstance().getBookDto().getBookInfo().getBookName());
    }

    @Test
    public void asksToRateATrialBookWhenLeaving() {
        TestServer.login();
        // Leaving book 3 after reading "Launch" to the end brings up the rating dialog in place of
        // the favourite prompt.
        MangaReaderActivity reader = openReader(3, "Launch").get();
        readToEnd(reader);

        click(reader.getWindow().getDecorView(), R.id.iv_toolbar_back);
        Dialog research = shownDialog();
        assertNotNull(research);
        star(research, R.id.srb_research_frame, 4);
        star(research, R.id.srb_research_plot, 5);
        star(research, R.id.srb_research_translate, 3);
        ((EditText) research.findViewById(R.id.et_research_suggestion)).setText("More please");
        click(research.getWindow().getDecorView(), R.id.btn_research_submit);

        waitForToast(reader.getString(R.string.submit_research_success));
        Map<String, String> score = mServer.getStore().readScore(1, 3);
        // Copying into a TreeMap sorts the keys, so the expected string has a fixed order: Frame,
        // Plot, Suggestion, Translate.
        assertEquals("{Frame=4, Plot=5, Suggestion=More please, Translate=3}", new TreeMap<>(score).toString());
        // With the rating sent, the next back press closes the reader.
        click(reader.getWindow().getDecorView(), R.id.iv_toolbar_back);
        assertTrue(reader.isFinishing());
    }

    /**
     * The bar's children are its stars in order, so child stars - 1 is the nth star: 4 stars
     * clicks child 3.
     */
    private static void star(Dialog dialog, int bar, int stars) {
        ((ViewGroup) dialog.findViewById(bar)).getChildAt(stars - 1).performClick();
    }

    @Test
    public void asksToFavourTheBookWhenLeaving() {
        TestServer.login();
        MangaReaderActivity reader = openReader(1, "The Thief").get();
        readToEnd(reader);

        click(reader.getWindow().getDecorView(), R.id.iv_toolbar_back);
        Dialog prompt = shownDialog();
        // A logged-in reader sees the favourite prompt, whose title asks them to follow updates by
        // collecting the book.
        assertEquals(reader.getString(R.string.you_can_easily_check_the_update_after_collection),
                ((TextView) prompt.findViewById(R.id.tv_message_dialog_title)).getText().toString());
        click(prompt.getWindow().getDecorView(), R.id.btn_message_dialog_positive);

        waitForToast(reader.getString(R.string.reader_tip_add_favorite_success));
        assertFalse(prompt.isShowing());
        assertTrue(favouriteBookIds(mServer).contains(1));
    }

    @Test
    public void leavePromptLogsInAReaderWhoIsLoggedOutThenFavours() {
        // No login here, so the leave prompt asks the reader to log in first.
        MangaReaderActivity reader = openReader(1, "The Thief").get();
        readToEnd(reader);
        click(reader.getWindow().getDecorView(), R.id.iv_toolbar_back);
        Dialog prompt = shownDialog();
        assertEquals(reader.getString(R.string.login_title),
                ((TextView) prompt.findViewById(R.id.tv_message_dialog_title)).getText().toString());
        click(prompt.getWindow().getDecorView(), R.id.btn_message_dialog_positive);

        Intent intent = shadowOf(reader).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("reader@comicsite.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("reader123");
        click(login.getWindow().getDecorView(), R.id.btn_login);

        // After the login the book is favoured with no second tap, and the prompt closes on its
        // own.
        waitForToast(reader.getString(R.string.reader_tip_add_favorite_success));
        assertFalse(prompt.isShowing());
        // The account already holds book 2, so favouring book 1 gives the list [1, 2].
        assertEquals("[1, 2]", favouriteBookIds(mServer).toString());
    }

    @Test
    public void leavePromptLaterClosesTheReaderAndIsNotRepeated() {
        MangaReaderActivity reader = openReader(1, "The Thief").get();
        readToEnd(reader);
        click(reader.getWindow().getDecorView(), R.id.iv_toolbar_back);
        Dialog prompt = shownDialog();
        // The negative button is "later": it closes the reader without favouring the book.
        click(prompt.getWindow().getDecorView(), R.id.btn_message_dialog_negative);
        assertTrue(reader.isFinishing());

        MangaReaderActivity again = openReader(1, "The Thief").get();
        readToEnd(again);
        click(again.getWindow().getDecorView(), R.id.iv_toolbar_back);
        // On a second visit the back press finishes at once. The latest dialog is still the first
        // prompt, so no new prompt was shown.
        assertTrue(again.isFinishing());
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void addsAndRemovesTheBookFromFavourites() {
        TestServer.login();
        MangaReaderActivity reader = openReader(1, "The Thief").get();
        View root = reader.getWindow().getDecorView();

        click(root, R.id.bb_bottom_favorite);
        waitForToast(reader.getString(R.string.reader_tip_add_favorite_success));
        assertEquals("[1, 2]", favouriteBookIds(mServer).toString());

        // A second tap on the same button removes the book again and leaves only book 2.
        click(root, R.id.bb_bottom_favorite);
        waitForToast(reader.getString(R.string.reader_tip_remove_favorite_success));
        assertEquals("[2]", favouriteBookIds(mServer).toString());
    }

    @Test
    public void ratingWithoutEveryScoreIsRefused() {
        TestServer.login();
        MangaReaderActivity reader = openReader(3, "Launch").get();
        readToEnd(reader);
        click(reader.getWindow().getDecorView(), R.id.iv_toolbar_back);
        Dialog research = shownDialog();
        // Only one of the three scores is set, which is not enough to submit.
        star(research, R.id.srb_research_frame, 4);

        click(research.getWindow().getDecorView(), R.id.btn_research_submit);
        assertEquals(reader.getString(R.string.please_mark_before_submit), TestServer.toastText());
        assertTrue(research.isShowing());
        // The server store holds no score for the key the rating test reads, so nothing was sent.
        assertNull(mServer.getStore().readScore(1, 3));
    }

    private static ChapterPage firstPage(MangaReaderActivity reader) {
        // The first adapter row's data is cast to ChapterPage. This holds only while the first row
        // is a page.
        RecyclerViewDataModel first = ((MangaReaderAdapter) reader.mRvManga.getAdapter()).getData().get(0);
        return (ChapterPage) first.getData();
    }
}
