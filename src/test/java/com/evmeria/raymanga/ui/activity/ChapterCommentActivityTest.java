/*
 * Tests ChapterCommentActivity, the comment screen of a single chapter, with the helpers of
 * CommentsTestCase. open starts the screen for a book and chapter from a caller activity, list
 * finds its comment list, and commit types into the reply box and sends. Server-side results are
 * read with serverTexts or straight from the stub store. The cache test moves the app's server
 * clock through ServerTimer to expire own comments kept locally.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeria.raymanga.CommentsTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.utils.ServerTimer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the chapter's comment screen: hot and newest lists, posting, the repeat block,
 * and how long an own comment is merged into cached pages.
 */
public class ChapterCommentActivityTest extends CommentsTestCase {

    /**
     * A comment chapter 101 of book 1 already holds in the fixture data.
     */
    private static final String SEEDED = "Love the night scenes.";

    @Test
    public void showsHotThenNewestCommentsOfTheChapter() {
        ChapterCommentActivity activity = open(1, 101);
        waitForRow(list(activity), SEEDED);
        // The hot list is the one shown first, marked by its visible indicator.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_chapter_comment_hot).getVisibility());

        click(activity.findViewById(R.id.cl_chapter_comment_newest));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_chapter_comment_newest).getVisibility());
        // Switching to newest moves the marker: the newest indicator shows and the hot one hides.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_chapter_comment_hot).getVisibility());
        waitForRow(list(activity), SEEDED);
    }

    @Test
    public void postsACommentOnTheChapterAndBlocksTheSameTextWithinAMinute() {
        TestServer.login();
        ChapterCommentActivity activity = open(1, 101);
        waitForRow(list(activity), SEEDED);
        click(activity.findViewById(R.id.cl_chapter_comment_newest));

        commit(activity, "Great panel work");
        TestServer.waitUntil(() -> serverTexts(1, 101).contains("Great panel work"));
        waitForRow(list(activity), "Great panel work");

        commit(activity, "Great panel work");
        assertEquals(activity.getString(R.string.do_not_make_the_same_comment), TestServer.toastText());
        // Two comments on the server, the seeded one and the first post, show the repeat was never
        // sent.
        assertEquals(2, serverTexts(1, 101).size());
    }

    @Test
    public void ownCommentIsMergedIntoTheCachedNewestPageForUpTo180Seconds() {
        TestServer.login();
        ChapterCommentActivity first = open(1, 101);
        waitForRow(list(first), SEEDED);
        click(first.findViewById(R.id.cl_chapter_comment_newest));
        waitForRow(list(first), SEEDED);
        commit(first, "Night owl");
        waitForRow(list(first), "Night owl");

        // the newest page now comes from the app's cache, which lacks the new comment
        ChapterCommentActivity second = open(1, 101);
        click(second.findViewById(R.id.cl_chapter_comment_newest));
        // The second screen's page comes from the cache, so the new comment can only appear
        // through the local merge.
        waitForRow(list(second), "Night owl");

        // 181 s later (by the server's clock) the local copy is dropped
        settle();
        // 181,000 ms ahead is one second past the 180 s the local copy is kept.
        ServerTimer.getInstance().setServerTime(System.currentTimeMillis() + 181000);
        ChapterCommentActivity third = open(1, 101);
        // Opening the screen at that later time has dropped the stored own comments for this
        // chapter.
        assertTrue(new DBHelper(third).queryCommentDtoByBookIdAndChapterId(1, 101).isEmpty());
        click(third.findViewById(R.id.cl_chapter_comment_newest));
        waitForRow(list(third), SEEDED);
        assertTrue(noRowShows(list(third), "Night owl"));
    }

    @Test
    public void loadsTheNextPageWhenScrolledToTheBottom() {
        String token = serverToken("mika@comicsite.example", "mika12345");
        // Seeds 11 comments on chapter 102 straight into the stub store under another account,
        // bypassing the app.
        for (int i = 1; i <= 11; i++) {
            JsonObject request = new JsonObject();
            request.addProperty("book_id", 1);
            request.addProperty("chapter_id", 102);
            request.addProperty("context", "Comment " + i);
            mServer.getStore().call("forum/v4/user/addComment", request, token);
        }
        ChapterCommentActivity activity = open(1, 102);
        RecyclerView list = list(activity);
        // The first load shows 10 rows, so one comment is left for the next page.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        // Scrolling to the last row, index 9, makes the list fetch the next page, which brings the
        // eleventh comment.
        list.smoothScrollToPosition(9);

        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    // ---- helpers ----

    private String serverToken(String account, String password) {
        JsonObject request = new JsonObject();
        request.addProperty("username", account);
        request.addProperty("password", password);
        // Logs in against the stub store directly and returns the access token its reply carries.
        return (String) mServer.getStore().call("api/v3/common/login", request, null).get("access_token");
    }


    private static ChapterCommentActivity open(int bookId, int chapterId) {
        Activity caller = caller();
        ChapterCommentActivity.start(caller, bookId, chapterId);
        // Builds the screen from the intent ChapterCommentActivity.start produced, so its extras
        // are the ones under test.
        return Robolectric.buildActivity(ChapterCommentActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
    }

    private static RecyclerView list(ChapterCommentActivity activity) {
        return activity.findViewById(R.id.rv_chapter_comment);
    }

    private static void commit(ChapterCommentActivity activity, String text) {
        // The reply box here is used without tapping anything first, unlike on the book page.
        View reply = activity.findViewById(R.id.rv_reply_view);
        ((TextView) reply.findViewById(R.id.et_reply_context)).setText(text);
        click(reply.findViewById(R.id.btn_reply_commit));
    }

    /** Lets the replies still on their way come in (each one sets the app's server time). */
    private static void settle() {
        // Twenty rounds of idling the main looper with a 50 ms sleep give replies up to about one
        // second to arrive.
        for (int i = 0; i < 20; i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
