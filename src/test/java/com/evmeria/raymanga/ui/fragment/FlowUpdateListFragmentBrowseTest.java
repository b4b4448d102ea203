package com.evmeria.raymanga.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.ads.RecyclerViewDataModel;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.MainActivity;
import com.evmeria.raymanga.ui.activity.MangaReaderActivity;
import com.evmeria.raymanga.ui.adapter.DailyUpdateListAdapter;
import com.evmeria.raymanga.ui.widget.FlowUpdateListFooter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evmeria.raymanga.BrowseSupport.assertStarted;
import static com.evmeria.raymanga.TestServer.click;
import static com.evmeria.raymanga.BrowseSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 0's daily update lists (today last, the footer leads to the day before) and
 * the jump from a list row straight to the newest chapter; the order of a day's list.
 */
public class FlowUpdateListFragmentBrowseTest extends AppTestCase {

    /** Today's page is shown first and filled from the server; its footer opens yesterday's. */
    @Test
    public void todayIsShownAndFooterLeadsToYesterday() {
        MainActivity main = startMain().get();
        FlowUpdateListFragment flow = fragment(main, FlowUpdateListFragment.class);
        TestServer.waitUntil(() -> flow.mUpdateListViewPager.getAdapter() != null);
        ViewPager pager = flow.mUpdateListViewPager;
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(6, pager.getCurrentItem());
        assertEquals(main.getString(R.string.time_utils_today), pager.getAdapter().getPageTitle(6).toString());

        int today = LocalDate.now().getDayOfWeek().getValue();
        DailyUpdateListFragment todayPage = page(flow, 6);
        assertEquals(today, todayPage.getArguments().getInt("weekday"));
        TestServer.waitUntil(() -> bookNames(todayPage).equals(TestServer.BOOKS_OF_DAY.get(today)));

        RecyclerView list = todayPage.mRvDailyUpdateList;
        View footer = findFooter(list);
        click(footer);
        assertEquals(5, pager.getCurrentItem());
        int yesterday = today == 1 ? 7 : today - 1;
        DailyUpdateListFragment yesterdayPage = page(flow, 5);
        assertEquals(yesterday, yesterdayPage.getArguments().getInt("weekday"));
        TestServer.waitUntil(() -> bookNames(yesterdayPage).equals(TestServer.BOOKS_OF_DAY.get(yesterday)));
    }

    /**
     * The row body opens the book page while the chapter before the newest is unread, and the
     * reader once it has been read; the title always opens the book page.
     */
    @Test
    public void rowJumpsToNewestChapterOnceTheOneBeforeIsRead() {
        TestServer.login();
        MainActivity main = startMain().get();
        // Star Courier (a trial book, so logged in): chapters 301 and the newest, free 302
        DailyUpdateListFragment page = showDay(main, 3);
        int row = bookNames(page).indexOf("Star Courier");

        click(rowView(page, row, R.id.cl_update_list_context));
        TestServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertStarted(main, ChapterActivity.class);

        new DBHelper(RuntimeEnvironment.getApplication()).addChapterReadHistory(3, 301);
        click(rowView(page, row, R.id.cl_update_list_context));
        TestServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertStarted(main, MangaReaderActivity.class);

        click(rowView(page, row, R.id.cl_update_list_title));
        assertStarted(main, ChapterActivity.class);
    }

    /** Rule: favourites come first; each group is ordered by the top score of the user's sex. */
    @Test
    public void dayListPutsFavouritesFirstThenOrdersByTopOfUserSex() {
        // reader: sex 1 (male), favourite Garden of Letters
        TestServer.login();
        MainActivity main = startMain().get();
        // Sunday: Iron Harbor (male top 85) before Kitchen Spirits (50)
        assertEquals(Arrays.asList("Iron Harbor", "Kitchen Spirits"), bookNames(showDay(main, 7)));
        // Friday: the favourite Garden of Letters (male top 30) before Iron Harbor (85)
        assertEquals(Arrays.asList("Garden of Letters", "Iron Harbor"), bookNames(showDay(main, 5)));
    }

    /** Rule, other branch: any sex but male (here a logged-out user) orders by female top. */
    @Test
    public void dayListOrdersByFemaleTopUnlessUserIsMale() {
        MainActivity main = startMain().get();
        // Sunday: Kitchen Spirits (female top 70) before Iron Harbor (35)
        assertEquals(Arrays.asList("Kitchen Spirits", "Iron Harbor"), bookNames(showDay(main, 7)));
    }

    // ---- helpers ----

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static DailyUpdateListFragment page(FlowUpdateListFragment flow, int index) {
        for (Fragment fragment : flow.getChildFragmentManager().getFragments()) {
            if (fragment instanceof DailyUpdateListFragment && fragment.getArguments().getInt("index") == index) {
                return (DailyUpdateListFragment) fragment;
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** Taps the weekday tab of the given day once the week has loaded; returns its filled page. */
    private static DailyUpdateListFragment showDay(MainActivity main, int weekday) {
        FlowUpdateListFragment flow = fragment(main, FlowUpdateListFragment.class);
        TestServer.waitUntil(() -> flow.mUpdateListViewPager.getAdapter() != null);
        for (int i = 0; i < 7; i++) {
            DailyUpdateListFragment page = page(flow, i);
            if (page.getArguments().getInt("weekday") == weekday) {
                flow.mWeekdayTab.getTabAt(i).select();
                TestServer.waitUntil(() -> bookNames(page).size() == TestServer.BOOKS_OF_DAY.get(weekday).size());
                return page;
            }
        }
        throw new AssertionError("no day " + weekday);
    }

    /** The books a page lists, top to bottom. */
    private static List<String> bookNames(DailyUpdateListFragment page) {
        List<String> names = new ArrayList<>();
        RecyclerView list = page.mRvDailyUpdateList;
        if (list == null || !(list.getAdapter() instanceof DailyUpdateListAdapter)) {
            return names;
        }
        for (RecyclerViewDataModel model : ((DailyUpdateListAdapter) list.getAdapter()).getData()) {
            if (model.getData() instanceof BookDto) {
                names.add(((BookDto) model.getData()).getBookInfo().getBookName());
            }
        }
        return names;
    }

    private static View rowView(DailyUpdateListFragment page, int position, int id) {
        RecyclerView.ViewHolder holder = page.mRvDailyUpdateList.findViewHolderForAdapterPosition(position);
        return holder.itemView.findViewById(id);
    }

    /** Scrolls to the end of the list, as the user does to reach the footer, and finds it. */
    private static View findFooter(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.waitUntil(() -> true);
        View footer = TestServer.find(list, FlowUpdateListFooter.class, view -> true);
        if (footer == null) {
            throw new AssertionError("no footer");
        }
        return footer;
    }
}
