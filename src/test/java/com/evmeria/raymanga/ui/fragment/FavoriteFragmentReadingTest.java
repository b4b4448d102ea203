/*
 * Tests the favourites tab of the main screen against the test server and the local
 * reading-history table. Each test starts from ReadingTestSupport.freshStart, opens MainActivity,
 * taps the third main tab and finds rows inside the tab's refresh layout by their text. The seeded
 * reader already has one favourite, so adding book 1 on the server gives two rows. Row options
 * come from a dialog opened by the row's button; pinning moves a row to the top, and removing a
 * row updates both the list and the server's store.
 */
package com.evmeria.raymanga.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.LoginActivity;
import com.evmeria.raymanga.ui.activity.MainActivity;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;
import com.google.gson.JsonObject;

import com.evmeria.raymanga.ui.activity.ReadingTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.evmeria.raymanga.ui.activity.ReadingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites tab: the list from the server, pinning, removing, and the reading history.
 */
public class FavoriteFragmentReadingTest extends AppTestCase {

    @Before
    public void freshStart() {
        // Runs before each test to start from reset state.
        ReadingTestSupport.freshStart();
    }

    /**
     * Set by openFavouritesTab; the tests read it for started intents and strings, so that method
     * must run first.
     */
    private MainActivity mMain;

    /** The main screen, as the launcher path opens it, with the favourites tab tapped. */
    private View openFavouritesTab() {
        mMain = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        TabLayout tabs = mainTabs(mMain.getWindow().getDecorView());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // Lets the tab switch and the fragment's loading run.
        idle();
        // The tab's refresh layout is the root in which rows are searched.
        return mMain.findViewById(R.id.srl_favorite_fragment_refresh);
    }

    /** The main screen's own tab bar (the update tab holds another TabLayout, of 7 days). */
    private static TabLayout mainTabs(View root) {
        // Matched by tab count, because the update tab holds another TabLayout with 7 tabs.
        return TestServer.find(root, TabLayout.class, tabs -> tabs.getTabCount() == 5);
    }

    private static List<String> rowTexts(View tab, int textId) {
        RecyclerView list = tab.findViewById(R.id.rv_book_list);
        List<String> texts = new ArrayList<>();
        // Only rows attached to the RecyclerView count, in display order; rows without that text
        // view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static View row(View tab, String bookName) {
        RecyclerView list = tab.findViewById(R.id.rv_book_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findExact(list.getChildAt(i), bookName) != null) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when no attached row matches.
        throw new AssertionError("no row " + bookName);
    }

    /** Adds a favourite of the seeded reader straight in the server's store (as another device would). */
    private void addFavouriteOnServer(int bookId) {
        JsonObject login = new JsonObject();
        login.addProperty("username", "reader@comicsite.example");
        login.addProperty("password", "reader123");
        // Logs in directly against the store with the seeded credentials to get a token, without
        // touching the app's session.
        String token = (String) mServer.getStore().call("api/v3/common/login", login, null).get("access_token");
        JsonObject request = new JsonObject();
        request.addProperty("book_id", bookId);
        // The favourite exists only on the server until the app fetches the list.
        mServer.getStore().call("api/v3/user/addFavorite", request, token);
    }

    private Dialog openOptions(View tab, String bookName) {
        row(tab, bookName).findViewById(R.id.iv_favorite_options).performClick();
        // Lets the click open the dialog before shownDialog picks it up.
        idle();
        return shownDialog();
    }

    @Test
    public void listsFavouritesFromServerAndOpensABook() {
        addFavouriteOnServer(1);
        TestServer.login();
        View tab = openFavouritesTab();
        TestServer.waitUntil(() -> rowTexts(tab, R.id.tv_favorite_book_name).size() == 2);
        // With nothing pinned, Garden of Letters comes before Moonlit Blade.
        assertEquals("[Garden of Letters, Moonlit Blade]", rowTexts(tab, R.id.tv_favorite_book_name).toString());

        row(tab, "Moonlit Blade").performClick();
        Intent book = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), book.getComponent().getClassName());
        // Opening a book sets BookInfoHolder to its id, 1.
        assertEquals(1, BookInfoHolder.getInstance().getBookId());
    }

    @Test
    public void pinsAndUnpinsAFavourite() {
        addFavouriteOnServer(1);
        TestServer.login();
        View tab = openFavouritesTab();
        TestServer.waitUntil(() -> rowTexts(tab, R.id.tv_favorite_book_name).size() == 2);

        Dialog options = openOptions(tab, "Moonlit Blade");
        TextView stick = options.findViewById(R.id.tv_favorite_options_stick);
        // The menu of an unpinned row offers to pin it.
        assertEquals(mMain.getString(R.string.fav_menu_set_always_on_top), stick.getText().toString());
        click(options.getWindow().getDecorView(), R.id.tv_favorite_options_stick);
        // The pinned book moves to the first row.
        TestServer.waitUntil(() -> rowTexts(tab, R.id.tv_favorite_book_name).get(0).equals("Moonlit Blade"));

        options = openOptions(tab, "Moonlit Blade");
        stick = options.findViewById(R.id.tv_favorite_options_stick);
        // Once the book is pinned, the same menu item offers to cancel the pin.
        assertEquals(mMain.getString(R.string.fav_menu_cancel_always_on_top), stick.getText().toString());
        click(options.getWindow().getDecorView(), R.id.tv_favorite_options_stick);
        // Unpinning restores the order with Garden of Letters first.
        TestServer.waitUntil(() -> rowTexts(tab, R.id.tv_favorite_book_name).get(0).equals("Garden of Letters"));
    }

    @Test
    public void removesABookFromTheList() {
        addFavouriteOnServer(1);
        TestServer.login();
        View tab = openFavouritesTab();
        TestServer.waitUntil(() -> rowTexts(tab, R.id.tv_favorite_book_name).size() == 2);

        Dialog options = openOptions(tab, "Garden of Letters");
        click(options.getWindow().getDecorView(), R.id.tv_favorite_options_remove);
        TestServer.waitUntil(() -> rowTexts(tab, R.id.tv_favorite_book_name).size() == 1);
        assertEquals("[Moonlit Blade]", rowTexts(tab, R.id.tv_favorite_book_name).toString());
        // The server now keeps only book 1.
        assertEquals("[1]", favouriteBookIds(mServer).toString());
    }

    @Test
    public void showsAndClearsTheReadingHistory() {
        // Reading chapter "The Thief" of book 1 records a history entry, with no login.
        openReader(1, "The Thief");
        View tab = openFavouritesTab();
        click(mMain.getWindow().getDecorView(), R.id.tv_favorite_fragment_history);
        assertEquals("[Moonlit Blade]", rowTexts(tab, R.id.tv_read_history_book_name).toString());
        // The chapter text ends with the chapter title.
        assertTrue(rowTexts(tab, R.id.tv_read_history_book_chapter).get(0).endsWith("The Thief"));

        row(tab, "Moonlit Blade").performClick();
        assertEquals(ChapterActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());

        // The remove button inside the history row.
        row(tab, "Moonlit Blade").findViewById(R.id.iv_read_history_remove).performClick();
        idle();
        assertEquals("[]", rowTexts(tab, R.id.tv_read_history_book_name).toString());
        // Removing the entry also empties the local history table for the current language.
        assertTrue(new DBHelper(mMain).queryBookReadHistory(SPrefsUtils.getLanguageId()).isEmpty());
    }

    @Test
    public void loggedOutFavouritesTabOffersLogin() {
        View tab = openFavouritesTab();
        View login = mMain.findViewById(R.id.ll_favorite_fragment_login);
        // Without a login, the tab shows the login panel.
        assertTrue(login.isShown());
        click(mMain.getWindow().getDecorView(), R.id.btn_favorite_fragment_login);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }
}
