/*
 * Feeds MarketingBlockUtils.switchAdBlock details built from JSON the way the server would send
 * them and checks the screen each link type starts from a bare Activity. Types 1, 2 and 3 use the
 * link content as a book id, a book list id and a web address. Types 5 and 6 open the login screen
 * while logged out, and the wallet and the daily tasks once logged in. Type 4 starts nothing.
 */
package com.evmeria.raymanga.utils;

import android.app.Activity;
import android.content.Intent;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.api.model.MarketingBlockDetail;
import com.evmeria.raymanga.ui.activity.BookListActivity;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.DailyTaskActivity;
import com.evmeria.raymanga.ui.activity.LoginActivity;
import com.evmeria.raymanga.ui.activity.WalletActivity;
import com.evmeria.raymanga.ui.activity.WebActivity;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.evmeria.raymanga.BrowseSupport.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A marketing block's link type picks the screen it opens.
 */
public class MarketingBlockUtilsBrowseTest extends AppTestCase {

    @Test
    public void linkTypeOpensItsScreenAndWalletAndTasksNeedLogin() {
        // A bare Activity is the starting point; what it starts is read from its shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MarketingBlockUtils.switchAdBlock(activity, detail(1, "5"));
        assertStarted(activity, ChapterActivity.class);
        // Type 1 stores the content "5" as the current book id before opening the chapter page.
        assertEquals(5, BookInfoHolder.getInstance().getBookId());

        MarketingBlockUtils.switchAdBlock(activity, detail(2, "2"));
        assertEquals(2, assertStarted(activity, BookListActivity.class).getIntExtra("book_list_id", -1));

        MarketingBlockUtils.switchAdBlock(activity, detail(3, "http://h5.comicsite.example/download"));
        Intent web = assertStarted(activity, WebActivity.class);
        assertEquals("http://h5.comicsite.example/download", web.getStringExtra("url"));

        // Types 5 and 6 ignore their content, so it is left empty.
        MarketingBlockUtils.switchAdBlock(activity, detail(5, ""));
        assertStarted(activity, LoginActivity.class);
        MarketingBlockUtils.switchAdBlock(activity, detail(6, ""));
        assertStarted(activity, LoginActivity.class);

        // Logging in turns the same two types from the login screen to their own screens.
        TestServer.login();
        MarketingBlockUtils.switchAdBlock(activity, detail(5, ""));
        assertStarted(activity, WalletActivity.class);
        MarketingBlockUtils.switchAdBlock(activity, detail(6, ""));
        assertStarted(activity, DailyTaskActivity.class);

        // a type it does not know (4) opens nothing
        MarketingBlockUtils.switchAdBlock(activity, detail(4, "1"));
        // No started intent is recorded after type 4.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * linkContent is placed into the JSON text as it is, so it must not contain a quote or a
     * backslash.
     */
    private static MarketingBlockDetail detail(int linkType, String linkContent) {
        return JsonUtil.parseObject("{\"link_type\":" + linkType + ",\"link_content\":\"" + linkContent + "\"}",
                MarketingBlockDetail.class);
    }
}
