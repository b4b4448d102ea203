/*
 * Tests the message list for a logged-in user against the test server. openMessages builds
 * MessageActivity and waits for the new-chapter notice as the sign that the list has loaded, and
 * row climbs from a text view up to its list item. Tapping each kind of message is checked for the
 * screen it starts: the welcome notice opens MessageDetailActivity and is marked read in the local
 * DB, the chapter notice opens ChapterActivity for book 1, and the lucky draw notice opens a page
 * by URL. Deletion is checked from a row's delete icon and from a detail page, with a refresh
 * confirming the server no longer returns the message.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message list with notices and the user's own messages, what a tap on each
 * kind opens, and deleting a message from the list and from its detail page.
 */
public class MessageActivityMessagesTest extends AppTestCase {

    /**
     * These texts are the bodies of the test server's messages, and rows are found by them.
     */
    private static final String WELCOME = "Welcome to the app!";
    private static final String LUCKY_DRAW = "Try the lucky draw today.";
    private static final String NEW_CHAPTER = "Moonlit Blade has a new chapter.";

    /**
     * The application context serves for building intents and for opening DBHelper.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    private MessageActivity openMessages() {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent(mApp, MessageActivity.class)).setup().get();
        // Only the new-chapter text is waited for. The tests then expect the other messages to be
        // on screen as well.
        TestServer.waitUntil(() -> TestServer.findText(messages.getWindow().getDecorView(), NEW_CHAPTER) != null);
        return messages;
    }

    /** The list row that shows the given text. */
    private static View row(MessageActivity messages, String text) {
        // If the text is not on screen this view is null, and the loop fails with an exception.
        View view = TestServer.findText(messages.getWindow().getDecorView(), text);
        // Climbing parents until the parent is the RecyclerView gives the list item itself, which
        // is the view that handles the tap.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void messagesAreListedAndEachKindOpensItsTarget() {
        TestServer.login();
        MessageActivity messages = openMessages();
        assertNotNull(TestServer.findText(messages.getWindow().getDecorView(), WELCOME));

        row(messages, WELCOME).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening the welcome notice records its id "n1" as read in the local DB.
        assertTrue(new DBHelper(mApp).queryAllReadMessageId().contains("n1"));
        MessageDetailActivity detailPage = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertNotNull(TestServer.findText(detailPage.getWindow().getDecorView(), WELCOME));

        row(messages, NEW_CHAPTER).performClick();
        assertEquals(ChapterActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        // The chapter notice sets book 1 in BookInfoHolder before ChapterActivity starts.
        assertEquals(1, BookInfoHolder.getInstance().getBookId());

        row(messages, LUCKY_DRAW).performClick();
        String url = shadowOf(messages).getNextStartedActivity().getStringExtra("url");
        // The URL is passed on with its {lang} placeholder unfilled, so only its start is
        // compared. The URL is also the failure message.
        assertTrue(url, url.startsWith("http://h5.comicsite.example/lottery/index?lang={lang}"));
    }

    @Test
    public void deletingFromListAndFromDetailRemovesMessageOnServer() {
        TestServer.login();
        MessageActivity messages = openMessages();

        row(messages, NEW_CHAPTER).findViewById(R.id.iv_message_delete).performClick();

        // The deleted row disappears while the welcome notice stays, so exactly that one message
        // went.
        TestServer.waitUntil(() -> TestServer.findText(messages.getWindow().getDecorView(), NEW_CHAPTER) == null);
        assertNotNull(TestServer.findText(messages.getWindow().getDecorView(), WELCOME));

        // The detail intent is built by hand, with message n2 as JSON under the "message" extra,
        // so the delete is tested without tapping the list.
        Intent detail = new Intent(mApp, MessageDetailActivity.class).putExtra("message",
                "{\"message_id\":\"n2\",\"link_type\":4,\"title\":\"Lucky draw\",\"context\":\"" + LUCKY_DRAW
                        + "\",\"img_url\":\"\",\"sex\":2,\"create_time\":1700500000000}");
        MessageDetailActivity detailPage = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        detailPage.findViewById(R.id.iv_message_delete).performClick();
        // The detail page finishes itself once its delete has run.
        TestServer.waitUntil(detailPage::isFinishing);

        // pull to refresh
        messages.onRefresh();
        // After the refresh the lucky draw message is gone from the reloaded list, so the delete
        // from the detail page reached the server.
        TestServer.waitUntil(() -> TestServer.findText(messages.getWindow().getDecorView(), LUCKY_DRAW) == null);
        assertNotNull(TestServer.findText(messages.getWindow().getDecorView(), WELCOME));
    }
}
