package com.evmeria.raymanga.ui.activity;

import android.content.Intent;
import android.view.View;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evmeria.raymanga.BrowseSupport.assertStarted;
import static com.evmeria.raymanga.BrowseSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A book list (collection) opened as a marketing block opens it, titled and filled from the
 * server; a book opens its page.
 */
public class BookListActivityBrowseTest extends AppTestCase {

    @Test
    public void collectionIsTitledAndListedAndBookOpensItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class).putExtra("book_list_id", 2);
        BookListActivity activity = Robolectric.buildActivity(BookListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        // collection 2, "Short Reads": Star Courier and Kitchen Spirits
        TestServer.waitUntil(() -> TestServer.findText(root, "Kitchen Spirits") != null);
        assertNotNull(TestServer.findText(activity.mToolbar, "Short Reads"));
        clickText(root, "Star Courier");
        assertStarted(activity, ChapterActivity.class);
        assertEquals(3, BookInfoHolder.getInstance().getBookId());
    }
}
