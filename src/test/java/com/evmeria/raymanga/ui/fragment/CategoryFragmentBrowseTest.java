package com.evmeria.raymanga.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.MainActivity;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;

import org.junit.Test;

import static com.evmeria.raymanga.BrowseSupport.assertStarted;
import static com.evmeria.raymanga.BrowseSupport.clickText;
import static com.evmeria.raymanga.BrowseSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Tab 3 lists the types and the books of the first; a tapped type lists its books, and a
 * book opens its page.
 */
public class CategoryFragmentBrowseTest extends AppTestCase {

    @Test
    public void typeGridListsBooksOfTappedTypeAndBookOpensPage() {
        MainActivity main = startMain().get();
        ((ViewPager) main.findViewById(R.id.fxViewPager)).setCurrentItem(3);
        CategoryFragment category = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryFragment) {
                category = (CategoryFragment) fragment;
            }
        }
        View books = category.mRvBook;
        // the first type, Action: Moonlit Blade and Iron Harbor
        TestServer.waitUntil(() -> TestServer.findText(books, "Iron Harbor") != null);
        assertEquals(4, category.mGridView.getCount());

        // Romance (the second type): Garden of Letters only
        category.mGridView.performItemClick(category.mGridView.getChildAt(1), 1, 1);
        TestServer.waitUntil(() -> TestServer.findText(books, "Garden of Letters") != null);
        assertNull(TestServer.findText(books, "Iron Harbor"));

        clickText(books, "Garden of Letters");
        assertStarted(main, ChapterActivity.class);
        assertEquals(2, BookInfoHolder.getInstance().getBookId());
    }
}
