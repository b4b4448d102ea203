/*
 * Tests the reader's chapter comments against the test server. openFirstChapterOfBook1 opens book
 * 1 the way a reader does: it starts ChapterActivity, waits for the read button to name the first
 * chapter, taps it, and builds MangaReaderActivity from the intent the book page started. Each
 * test logs in, opens the reader and waits for a known comment row, so the comments have loaded.
 * It then types into the bottom comment view and commits. The checks look at the toast, the
 * server's comment texts and the page list.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeria.raymanga.CommentsTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.utils.SPrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * In the reader: the chapter's top comments under the pages, and the comment box of
 * the reader's controls, with its repeat block.
 */
public class MangaReaderActivityCommentsTest extends CommentsTestCase {

    @Test
    public void showsTheChaptersCommentsAndPostsOneFromTheReader() {
        TestServer.login();
        MangaReaderActivity reader = openFirstChapterOfBook1();
        // Waiting for this row first means the chapter's comments have loaded before anything is
        // typed.
        waitForRow(pages(reader), "Love the night scenes.");

        commit(reader, "Reading this at night too");

        waitForToast(reader.getString(R.string.send_success));
        // The toast shows only that the client saw success, so the server's texts are polled too,
        // and after that the list.
        TestServer.waitUntil(() -> serverTexts(1, 101).contains("Reading this at night too"));
        waitForRow(pages(reader), "Reading this at night too");

        // Sending the same text again must be refused. The toast is read straight after the click,
        // with no wait.
        commit(reader, "Reading this at night too");
        assertEquals(reader.getString(R.string.do_not_make_the_same_comment), TestServer.toastText());
        // The server's list still has two texts, so the repeated comment was never sent.
        assertEquals(2, serverTexts(1, 101).size());
    }

    @Test
    public void aDueAvatarReminderDoesNotHoldBackTheCommentOfAUserWithAnAvatar() {
        TestServer.login();
        // A reminder time one second in the past makes the avatar reminder due when the reader
        // opens.
        SPrefsUtils.setChangeAvatarRemindTime(System.currentTimeMillis() - 1000);
        MangaReaderActivity reader = openFirstChapterOfBook1();
        waitForRow(pages(reader), "Love the night scenes.");

        commit(reader, "Avatar set, comment sent");

        // The test checks only that the comment reaches the server, even though the reminder is
        // due.
        TestServer.waitUntil(() -> serverTexts(1, 101).contains("Avatar set, comment sent"));
    }

    // ---- helpers ----

    /** Opens the book page and taps its read button, as a reader starts the first chapter. */
    private static MangaReaderActivity openFirstChapterOfBook1() {
        Activity caller = caller();
        // The started intent is only recorded on the caller's shadow, and getNextStartedActivity
        // takes it from there to build the book page.
        ChapterActivity.start(caller, 1, null, null);
        ChapterActivity book = Robolectric.buildActivity(ChapterActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView read = book.findViewById(R.id.btn_chapter_read);
        // The read button shows the chapter title once the book detail has arrived, and only then
        // does it lead to a chapter.
        TestServer.waitUntil(() -> read.getText().toString().contains("The Thief"));
        click(read);
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it.
        TestServer.waitUntil(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent intent = shadowOf(book).getNextStartedActivity();
        assertEquals(MangaReaderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MangaReaderActivity.class, intent).setup().get();
    }

    private static RecyclerView pages(MangaReaderActivity reader) {
        return reader.findViewById(R.id.manga_recycler_view);
    }

    private static void commit(MangaReaderActivity reader, String text) {
        // The text field and the commit button are both looked up inside the reader's bottom
        // comment view.
        View reply = reader.findViewById(R.id.rv_bottom_comment_view);
        ((TextView) reply.findViewById(R.id.et_reply_context)).setText(text);
        click(reply.findViewById(R.id.btn_reply_commit));
    }
}
