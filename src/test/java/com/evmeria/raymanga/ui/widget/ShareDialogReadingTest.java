/*
 * Opens the reader on book 1's chapter "The Thief", taps the toolbar's share button and then one
 * target in the share dialog, and checks the intent each target starts. Each target must carry the
 * store link as text. A share made while logged in writes task records for both the book and the
 * chapter; a logged-out share leaves them empty.
 */
package com.evmeria.raymanga.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.task.EventTarget;
import com.evmeria.raymanga.task.TaskEvent;
import com.evmeria.raymanga.ui.activity.MangaReaderActivity;
import com.evmeria.raymanga.utils.SPrefsUtils;

import com.evmeria.raymanga.ui.activity.ReadingTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.evmeria.raymanga.ui.activity.ReadingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a chapter from the reader's share button: each target gets the store link; a logged-in
 * share is recorded for the share tasks.
 */
public class ShareDialogReadingTest extends AppTestCase {

    /**
     * Resets the shared reading state before each test, so task records and login from an earlier
     * test do not carry over.
     */
    @Before
    public void freshStart() {
        ReadingTestSupport.freshStart();
    }

    /**
     * The exact text every share target is expected to send.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=com.evmeria.raymanga";

    /**
     * Taps the toolbar's share button and returns the dialog now shown; a tap on a target closes
     * the dialog, so each share needs a fresh call.
     */
    private static Dialog openShareDialog(Activity reader) {
        click(reader.getWindow().getDecorView(), R.id.bb_toolbar_share);
        Dialog share = shownDialog();
        assertNotNull(share);
        return share;
    }

    @Test
    public void sharesAChapterToWhatsApp() {
        // Logging in is what makes the share count toward the share tasks checked below.
        TestServer.login();
        MangaReaderActivity reader = openReader(1, "The Thief").get();
        Dialog share = openShareDialog(reader);
        click(share.getWindow().getDecorView(), R.id.tv_share_whatsapp);

        // The WhatsApp target is a plain send intent aimed at that app's package.
        Intent sent = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(share.isShowing());
        // The book record ends with the opened book's id 1 and the chapter record with the
        // chapter's id 101.
        assertTrue(SPrefsUtils.getTaskRecord(TaskEvent.SHARE.getEventId(), EventTarget.BOOK.getTargetId()).endsWith("_1"));
        assertTrue(SPrefsUtils.getTaskRecord(TaskEvent.SHARE.getEventId(), EventTarget.CHAPTER.getTargetId()).endsWith("_101"));
    }

    @Test
    public void sharesToFacebookTwitterAndLine() {
        // Granted at install on a device; the Facebook SDK checks it before its web share.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // No login here, so the share tasks must stay unrecorded.
        MangaReaderActivity reader = openReader(1, "The Thief").get();

        click(openShareDialog(reader).getWindow().getDecorView(), R.id.tv_share_facebook);
        Intent facebook = shadowOf(reader).getNextStartedActivity();
        // Facebook goes through the SDK's own activity, not a send intent.
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());

        click(openShareDialog(reader).getWindow().getDecorView(), R.id.tv_share_twitter);
        Intent twitter = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, twitter.getAction());
        assertEquals(LINK, twitter.getStringExtra(Intent.EXTRA_TEXT));

        click(openShareDialog(reader).getWindow().getDecorView(), R.id.tv_share_line);
        Intent line = shadowOf(reader).getNextStartedActivity();
        assertEquals("jp.naver.line.android", line.getPackage());
        assertEquals(LINK, line.getStringExtra(Intent.EXTRA_TEXT));
        // Logged out, the share leaves the book's task record empty.
        assertTrue(SPrefsUtils.getTaskRecord(TaskEvent.SHARE.getEventId(), EventTarget.BOOK.getTargetId()).isEmpty());
    }
}
