package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evmeria.raymanga.BrowseSupport.assertStarted;

/**
 * A book's page opened with only its id (as from a message, a link or a marketing block)
 * loads the book and its chapters and offers to continue at the chapter being read.
 */
public class ChapterActivityBrowseTest extends AppTestCase {

    @Test
    public void bookPageLoadsBookAndContinuesAtCurrentChapter() {
        new DBHelper(RuntimeEnvironment.getApplication()).addCurrentChapter(1, 102);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChapterActivity.start(caller, 1, null, null);
        Intent intent = assertStarted(caller, ChapterActivity.class);

        ChapterActivity activity = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        TestServer.waitUntil(() -> TestServer.findText(activity.mTvChapterBookName, "Moonlit Blade") != null);
        TestServer.waitUntil(() -> TestServer.findText(root, "Read The Oath") != null);
    }
}
