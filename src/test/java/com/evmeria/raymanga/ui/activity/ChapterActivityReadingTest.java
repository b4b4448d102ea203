package com.evmeria.raymanga.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.bookutils.BookChapterUtils;

import org.junit.Test;

import java.util.Map;

import static com.evmeria.raymanga.ui.activity.ReadingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening chapters from the book page: buying a paid chapter with the balance, the adult
 * confirmation and the login a trial book needs; then the paid-chapter rules.
 */
public class ChapterActivityReadingTest extends AppTestCase {

    @Test
    public void unlocksAPaidChapterWithTheBalance() {
        TestServer.login();
        ChapterActivity book = openBook(1);
        tapChapter(book, "The Duel");

        waitForToast(book.getString(R.string.buy_chapter_success_notify));
        MangaReaderActivity reader = startedReader(book).get();
        waitForPages(reader, "The Duel");
        assertEquals(4, UserInfoHelper.getInstance().getUserBalance(2));
        assertEquals(100, UserInfoHelper.getInstance().getUserBalance(1));
        assertTrue(BookChapterUtils.isChapterBoughtInLocalDB(book, 1, 104));
        assertEquals(4, balances(mServer).get(2).intValue());
    }

    @Test
    public void confirmsAdultContentBeforeReading() {
        TestServer.login();
        ChapterActivity book = openBook(2);
        tapChapter(book, "After Midnight");

        Dialog adult = shownDialog();
        assertNotNull(adult);
        assertTrue(((CheckBox) adult.findViewById(R.id.cb_adult)).isChecked());
        click(adult.getWindow().getDecorView(), R.id.btn_adult_action);
        assertFalse(adult.isShowing());
        assertFalse(SPrefsUtils.isShowAdultNotification());

        waitForToast(book.getString(R.string.buy_chapter_success_notify));
        waitForPages(startedReader(book).get(), "After Midnight");
        assertEquals(80, UserInfoHelper.getInstance().getUserBalance(1));
    }

    @Test
    public void trialBookAsksToLogIn() {
        ChapterActivity book = openBook(3);
        tapChapter(book, "Launch");

        Intent login = shadowOf(book).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(book.getString(R.string.trail_book_please_login), toastText());
    }

    /** The server's balances of the logged-in user, by token id. */
    private static Map<Integer, Integer> balances(com.evmeria.raymanga.stubserver.StubServer server) {
        Map<Integer, Integer> balances = new java.util.HashMap<>();
        for (Object balance : (java.util.List<?>) ask(server, "api/v3/user/getUserInfo").get("user_balance_list")) {
            Map<?, ?> entry = (Map<?, ?>) balance;
            balances.put((Integer) entry.get("token_id"), (Integer) entry.get("token_amount"));
        }
        return balances;
    }
}
