package com.evmeria.raymanga.ui.fragment;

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

/**
 * Tab 1, the featured home page, filled from the server; a tap on a block item opens it.
 */
public class HomeFragmentBrowseTest extends AppTestCase {

    @Test
    public void homeShowsServerBlocksAndBookItemOpensBookPage() {
        MainActivity main = startMain().get();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.fxViewPager)).setCurrentItem(1);
        View home = main.findViewById(R.id.homeListView);
        TestServer.waitUntil(() -> TestServer.findText(home, "Hot Now") != null);

        // "Hot Now" (block type 2): Moonlit Blade, Garden of Letters, Iron Harbor
        clickText(home, "Garden of Letters");
        assertStarted(main, ChapterActivity.class);
        assertEquals(2, BookInfoHolder.getInstance().getBookId());
    }
}
