/*
 * Tests what tapping a chapter on a book's page does: buy it, ask for confirmation, ask for login,
 * offer a top-up or open the reader. Each test starts from freshStart, usually logs in, opens a
 * book with openBook and taps a chapter by title with tapChapter. It then checks the toast, the
 * dialog shown, or the activity started. Those helpers come from ReadingTestSupport. Balances are
 * compared both in the app (UserInfoHelper) and on the stub server, which buyCount and balances
 * query through ask.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.stubserver.StubServer;
import com.evmeria.raymanga.task.EventTarget;
import com.evmeria.raymanga.task.TaskEvent;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.bookutils.BookChapterUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;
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

    @Before
    public void freshStart() {
        // Resets shared state before each test, since preferences, the database and the logged-in
        // user persist between tests.
        ReadingTestSupport.freshStart();
    }

    @Test
    public void unlocksAPaidChapterWithTheBalance() {
        TestServer.login();
        ChapterActivity book = openBook(1);
        tapChapter(book, "The Duel");

        waitForToast(book.getString(R.string.buy_chapter_success_notify));
        // Buying "The Duel" takes the balance of token 2 from 5 to 4 and leaves token 1 at 100.
        // The server shows the same.
        assertEquals(4, UserInfoHelper.getInstance().getUserBalance(2));
        assertEquals(100, UserInfoHelper.getInstance().getUserBalance(1));
        assertEquals(4, balances(mServer).get(2).intValue());
        assertTrue(BookChapterUtils.isChapterBoughtInLocalDB(book, 1, 104));
        // The consume-ticket task record ends in "_1" after this one purchase.
        assertTrue(SPrefsUtils.getTaskRecord(TaskEvent.CONSUME.getEventId(), EventTarget.TICKET.getTargetId()).endsWith("_1"));
        // The reader started for the chapter shows its pages.
        waitForPages(startedReader(book).get(), "The Duel");
    }

    @Test
    public void confirmsAdultContentBeforeReading() {
        TestServer.login();
        ChapterActivity book = openBook(2);
        tapChapter(book, "After Midnight");

        Dialog adult = shownDialog();
        assertNotNull(adult);
        CheckBox dontShowAgain = adult.findViewById(R.id.cb_adult);
        // The box starts ticked, so confirming without touching it turns the prompt off.
        assertTrue(dontShowAgain.isChecked());
        // The box's label says what a ticked box does: the prompt is not shown again.
        assertEquals("Don't show this again", dontShowAgain.getText().toString());
        click(adult.getWindow().getDecorView(), R.id.btn_adult_action);
        assertFalse(adult.isShowing());
        assertFalse(SPrefsUtils.isShowAdultNotification());

        waitForToast(book.getString(R.string.buy_chapter_success_notify));
        // "After Midnight" costs token 1 its balance, taking it from 100 to 80.
        assertEquals(80, UserInfoHelper.getInstance().getUserBalance(1));
        waitForPages(startedReader(book).get(), "After Midnight");
    }

    @Test
    public void adultConfirmationReturnsUntilDontShowAgainIsKept() {
        TestServer.login();
        ChapterActivity book = openBook(2);

        tapChapter(book, "After Midnight");
        Dialog adult = shownDialog();
        // Unticking the box before confirming keeps the prompt on, so the next tap asks again.
        click(adult.getWindow().getDecorView(), R.id.cb_adult);
        click(adult.getWindow().getDecorView(), R.id.btn_adult_action);
        assertTrue(SPrefsUtils.isShowAdultNotification());
        // Takes the reader start off the record, so the next check only sees what the following
        // tap started.
        startedReader(book);

        tapChapter(book, "After Midnight");
        adult = shownDialog();
        assertNotNull(adult);
        // The box is ticked again when the prompt returns, so confirming now turns the prompt off
        // for good.
        click(adult.getWindow().getDecorView(), R.id.btn_adult_action);
        assertFalse(SPrefsUtils.isShowAdultNotification());
        startedReader(book);

        tapChapter(book, "After Midnight");
        // The third tap opens the chapter without asking.
        assertNull(shownDialog());
        startedReader(book);
    }

    @Test
    public void trialBookAsksToLogIn() {
        // No login here: book 3 is a trial book and a logged-out tap leads to the login screen.
        ChapterActivity book = openBook(3);
        tapChapter(book, "Launch");

        Intent login = shadowOf(book).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(book.getString(R.string.trail_book_please_login), TestServer.toastText());
    }

    @Test
    public void paidChapterAsksALoggedOutUserToLogIn() {
        ChapterActivity book = openBook(1);
        tapChapter(book, "The Bridge");

        Intent login = shadowOf(book).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Only the login screen starts and no reader, so a paid chapter stays closed to a
        // logged-out user.
        assertNull(shadowOf(book).getNextStartedActivity());
        assertEquals(book.getString(R.string.error_fee_chapter_please_login), TestServer.toastText());
    }

    @Test
    public void boughtChapterOpensWithoutBuyingAndDiamondOnlyChapterIsBoughtWithDiamonds() {
        TestServer.login();
        ChapterActivity moonlit = openBook(1);
        tapChapter(moonlit, "The Bridge");
        waitForPages(startedReader(moonlit).get(), "The Bridge");
        // "The Bridge" is already bought, so it opens without a purchase and its buy count stays
        // 0.
        assertEquals(0, buyCount(mServer, 103));

        ChapterActivity harbor = openBook(5);
        tapChapter(harbor, "Low Tide");
        waitForToast(harbor.getString(R.string.buy_chapter_success_notify));
        // The chapter of book 5 is bought with token 1, taking it from 100 to 50.
        assertEquals(50, UserInfoHelper.getInstance().getUserBalance(1));
        assertEquals(50, balances(mServer).get(1).intValue());
        waitForPages(startedReader(harbor).get(), "Low Tide");
        assertEquals(1, buyCount(mServer, 502));
    }

    @Test
    public void tooLowBalanceOffersAFreeTicketOrTheWallet() {
        // This account lacks the balance for each of the three chapters tried below. The error
        // toast names which balance falls short.
        TestServer.login("mika@comicsite.example", "mika12345");

        ChapterActivity kitchen = openBook(4);
        tapChapter(kitchen, "Noodles");
        assertEquals(kitchen.getString(R.string.error_buy_chapter_ticket_not_enough), TestServer.toastText());
        assertEquals(kitchen.getString(R.string.charge_chapter_dialog_title), dialogTitle());
        // A short balance opens only the top-up dialog and no reader.
        assertNull(shadowOf(kitchen).getNextStartedActivity());

        ChapterActivity moonlit = openBook(1);
        tapChapter(moonlit, "The Duel");
        assertEquals(moonlit.getString(R.string.error_buy_chapter_ticket_or_diamond_not_enough), TestServer.toastText());
        assertEquals(moonlit.getString(R.string.charge_chapter_dialog_title), dialogTitle());

        ChapterActivity harbor = openBook(5);
        tapChapter(harbor, "Low Tide");
        assertEquals(harbor.getString(R.string.error_buy_chapter_diamond_not_enough), TestServer.toastText());
        assertEquals(harbor.getString(R.string.reward_recharge_dialog_title), dialogTitle());
        // For the chapter of book 5 the dialog's positive button leads to the wallet.
        click(shownDialog().getWindow().getDecorView(), R.id.btn_message_dialog_positive);
        assertEquals(WalletActivity.class.getName(),
                shadowOf(harbor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipReadsPaidChaptersWithoutBuying() {
        TestServer.login();
        SPrefsUtils.setLanguageId(1);
        // With language id 1 and VIP added, the paid chapter opens straight in the reader.
        UserInfoHelper.getInstance().addUserVip(1, 30);
        ChapterActivity book = openBook(1);
        tapChapter(book, "The Duel");

        Intent reader = shadowOf(book).getNextStartedActivity();
        assertEquals(MangaReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertNull(TestServer.toastText());
        // Server balances stay at 5 and 100, the values before any purchase.
        assertEquals(5, balances(mServer).get(2).intValue());
        assertEquals(100, balances(mServer).get(1).intValue());
    }

    /**
     * Fails when no dialog is shown, then returns the title of the message dialog.
     */
    private static String dialogTitle() {
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(R.id.tv_message_dialog_title)).getText().toString();
    }

    /** How often the chapter was bought, from the server's chapter statistics. */
    private static int buyCount(StubServer server, int chapterId) {
        JsonObject request = new JsonObject();
        request.addProperty("chapter_id", chapterId);
        // Reads the chapter's statistics from the stub server's chapter detail reply.
        Map<?, ?> statistics = (Map<?, ?>) ask(server, "api/v3/common/getChapterDetail", request).get("statistics");
        return (Integer) statistics.get("buy_count");
    }

    /** The server's balances of the logged-in user, by token id. */
    private static Map<Integer, Integer> balances(StubServer server) {
        Map<Integer, Integer> balances = new HashMap<>();
        // Each balance entry pairs a token id with an amount; the map keys amounts by token id.
        for (Object balance : (List<?>) ask(server, "api/v3/user/getUserInfo").get("user_balance_list")) {
            Map<?, ?> entry = (Map<?, ?>) balance;
            balances.put((Integer) entry.get("token_id"), (Integer) entry.get("token_amount"));
        }
        return balances;
    }
}
