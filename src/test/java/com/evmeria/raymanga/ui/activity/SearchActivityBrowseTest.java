/*
 * Drives SearchActivity against the stub server. One test taps a hot keyword (the tags arrive from
 * the server), checks that its results appear and that it is stored as the only recent keyword,
 * then searches a typed keyword. It opens a result on the book page and clears the recent
 * keywords. The other test checks that the search key with an empty box stores nothing and shows
 * no results. Each test builds its own activity through start().
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.evmeria.raymanga.BrowseSupport.assertStarted;
import static com.evmeria.raymanga.TestServer.click;
import static com.evmeria.raymanga.BrowseSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Search by a hot keyword or a typed one; recent keywords are kept and can be cleared; a
 * result opens the book's page.
 */
public class SearchActivityBrowseTest extends AppTestCase {

    @Test
    public void hotAndTypedKeywordsFindBooksAndAreKeptAsRecent() {
        SearchActivity activity = start();
        // hot keywords for sex 0: Moonlit, Garden, Harbor
        TestServer.waitUntil(() -> TestServer.findText(activity.mTflHotKeywords, "Harbor") != null);
        // The hot-keyword tags come from the server, so the wait above is needed before a tag
        // exists to click.
        clickText(activity.mTflHotKeywords, "Harbor");
        TestServer.waitUntil(() -> TestServer.findText(activity.mRvSearchResult, "Iron Harbor") != null);
        // The keyword is stored as recent when the search runs; a set holding only "Harbor" shows
        // that nothing else was stored.
        assertEquals(Collections.singleton("Harbor"), SPrefsUtils.getRecentSearchKeywords());

        // emptying the box shows the recent keyword
        click(activity.mIvCleanOut);
        assertNotNull(TestServer.findText(activity.mTflRecentKeywords, "Harbor"));

        activity.mEtKeywords.setText("garden");
        // This is how the keyboard's search key reaches the activity. The lower-case "garden" must
        // still find "Garden of Letters", so the search does not depend on case.
        activity.mEtKeywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitUntil(() -> TestServer.findText(activity.mRvSearchResult, "Garden of Letters") != null);
        clickText(activity.mRvSearchResult, "Garden of Letters");
        assertStarted(activity, ChapterActivity.class);
        // The book page reads its book from BookInfoHolder, so an id of 2 shows which result was
        // opened.
        assertEquals(2, BookInfoHolder.getInstance().getBookId());

        // The box is emptied first so that the recent-keyword panel, whose clean-out button is
        // clicked next, is showing.
        activity.mEtKeywords.setText("");
        click(activity.mIvRecentKeywordsCleanOut);
        assertTrue(SPrefsUtils.getRecentSearchKeywords().isEmpty());
        assertEquals(View.GONE, activity.mClRecentKeywords.getVisibility());
    }

    /** A harmless mistake: searching with an empty box sends nothing and records nothing. */
    @Test
    public void emptySearchIsIgnored() {
        SearchActivity activity = start();
        activity.mEtKeywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitUntil(() -> true);
        assertTrue(SPrefsUtils.getRecentSearchKeywords().isEmpty());
        // The result list stays hidden, so no search response was shown.
        assertEquals(View.GONE, activity.mRvSearchResult.getVisibility());
    }

    /**
     * Builds SearchActivity through its full lifecycle with a plain intent, the way any screen
     * would open it.
     */
    private static SearchActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }
}
