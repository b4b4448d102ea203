/*
 * Tests the comments on a book's page in ChapterActivity, using the helpers inherited from
 * CommentsTestCase: waitForRow, click, longPress, waitForToast, idle, serverTexts and
 * serverComments. open starts the page from a caller activity and builds it from the started
 * intent, list finds its comment list, and commit posts through the reply box. Server-side results
 * are read with serverTexts or serverComments keyed by book and chapter. Chapter 0 is used for
 * comments on the book itself. Local effects are checked through SPrefsUtils and DBHelper.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeria.raymanga.CommentsTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.ui.widget.ChangeAvatarDialog;
import com.evmeria.raymanga.utils.SPrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the book page: its comment list, the reply box and the comment options;
 * then the checks before a comment is sent and the local merging of own comments.
 */
public class ChapterActivityCommentsTest extends CommentsTestCase {

    /**
     * A comment book 1 already holds in the fixture data; waiting for its row shows the list has
     * loaded.
     */
    private static final String SEEDED = "The first duel gave me chills!";

    @Test
    public void showsHotCommentsOfTheBookFromTheServer() {
        ChapterActivity activity = open(1);

        waitForRow(list(activity), SEEDED);
        // The count label shows the one seeded comment as "(1)".
        assertEquals("(1)", ((TextView) activity.findViewById(R.id.tv_chapter_comment_num)).getText().toString());
    }

    @Test
    public void postsACommentOnTheBook() {
        TestServer.login();
        ChapterActivity activity = open(1);
        waitForRow(list(activity), SEEDED);
        // Switches to the newest list before posting, the list where the new comment is then
        // expected to appear.
        click(activity.findViewById(R.id.tv_chapter_comment_newest));

        commit(activity, "What a cliffhanger");

        TestServer.waitUntil(() -> serverTexts(1, 0).contains("What a cliffhanger"));
        waitForRow(list(activity), "What a cliffhanger");
        // The app keeps the last posted comment locally, and the repeat check in
        // commitRejectsBlankShieldedAndRepeatedText compares against it.
        assertEquals("What a cliffhanger", SPrefsUtils.getLastComment().getContext());
    }

    @Test
    public void likesACommentOfTheBook() {
        TestServer.login();
        ChapterActivity activity = open(1);

        click(waitForRow(list(activity), SEEDED).findViewById(R.id.ll_comment_like));

        // One like raises the seeded comment's count on the server to 13. The row must then show
        // the same number.
        TestServer.waitUntil(() -> ((Integer) serverComments(1, 0).get(0).get("like_count")) == 13);
        TestServer.waitUntil(() -> "13".equals(((TextView) waitForRow(list(activity), SEEDED)
                .findViewById(R.id.tv_comment_like)).getText().toString()));
        // The like is also recorded in the local database under the "parent_comment" type.
        assertEquals(1, new DBHelper(activity).queryLikeCommentByType("parent_comment").size());
    }

    @Test
    public void reportsAnotherUsersComment() {
        TestServer.login();
        ChapterActivity activity = open(1);

        longPress(waitForRow(list(activity), SEEDED));
        Dialog options = ShadowDialog.getLatestDialog();
        // For another user's comment the options offer report but hide delete; deletesMyOwnComment
        // checks the reverse for an own comment.
        assertEquals(View.GONE, options.findViewById(R.id.btn_comment_option_delete).getVisibility());
        click(options.findViewById(R.id.btn_comment_option_report));

        waitForToast(activity.getString(R.string.report_success));
        assertFalse(options.isShowing());
    }

    @Test
    public void deletesMyOwnComment() {
        // This account wrote "So sweet." on book 2.
        TestServer.login("mika@comicsite.example", "mika12345");
        ChapterActivity activity = open(2);

        longPress(waitForRow(list(activity), "So sweet."));
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, options.findViewById(R.id.btn_comment_option_report).getVisibility());
        click(options.findViewById(R.id.btn_comment_option_delete));

        // The deleted comment was book 2's only one, so the server's list empties.
        TestServer.waitUntil(() -> serverTexts(2, 0).isEmpty());
        TestServer.waitUntil(() -> noRowShows(list(activity), "So sweet."));
    }

    @Test
    public void asksForAnAvatarBeforeCommentingWhenTheReminderIsDue() {
        // Mika never set an avatar.
        TestServer.login("mika@comicsite.example", "mika12345");
        // a reminder postponed earlier (by cancelling this dialog) that is now due
        SPrefsUtils.setChangeAvatarRemindTime(System.currentTimeMillis() - 1000);
        ChapterActivity activity = open(1);

        click(activity.findViewById(R.id.fab_make_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChangeAvatarDialog);
        assertEquals(activity.getString(R.string.permission_no_avatar_title),
                ((TextView) dialog.findViewById(R.id.tv_change_avatar_dialog_title)).getText().toString());
        // The reply box stays hidden while the avatar prompt is up, so commenting waits on the
        // prompt.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_reply_view).getVisibility());

        click(dialog.findViewById(R.id.btn_change_avatar_dialog_next));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        // The profile screen is asked, through this extra, to show its permission dialog.
        assertTrue(next.getBooleanExtra("show_permission_dialog", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheAvatarPromptPostponesItByADay() {
        TestServer.login("mika@comicsite.example", "mika12345");
        SPrefsUtils.setChangeAvatarRemindTime(System.currentTimeMillis() - 1000);
        ChapterActivity activity = open(1);
        click(activity.findViewById(R.id.fab_make_comment));

        ShadowDialog.getLatestDialog().cancel();
        // Lets the dialog's cancel handling run before the new remind time is read.
        idle();

        // One day is 86,400,000 ms. The new remind time must be at least a day from now, less
        // 60,000 ms of slack for the time spent between the cancel and this check.
        long day = 24 * 60 * 60 * 1000L;
        assertTrue(SPrefsUtils.getChangeAvatarRemindTime() > System.currentTimeMillis() + day - 60000);
        click(activity.findViewById(R.id.fab_make_comment));
        // With the reminder pushed back, a second tap opens the reply box at once.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_reply_view).getVisibility());
    }

    @Test
    public void commitRejectsBlankShieldedAndRepeatedText() {
        TestServer.login();
        ChapterActivity activity = open(1);
        waitForRow(list(activity), SEEDED);

        commit(activity, "   ");
        // A blank text is rejected with the "please input" toast before anything is sent.
        assertEquals(activity.getString(R.string.please_input_context), TestServer.toastText());

        commit(activity, "Read it first on WEBTOON");
        // A text holding a shielded word is rejected locally.
        assertEquals(activity.getString(R.string.error_comment_shield_words), TestServer.toastText());

        commit(activity, "Nice art");
        // Waits until the first "Nice art" is stored as the last comment, since the repeat check
        // compares against it.
        TestServer.waitUntil(() -> SPrefsUtils.getLastComment() != null);
        commit(activity, "Nice art");
        assertEquals(activity.getString(R.string.do_not_make_the_same_comment), TestServer.toastText());
        // Two comments on the server, the seeded one and the first "Nice art", show that only one
        // of the four commits was sent.
        assertEquals(2, serverTexts(1, 0).size());
    }

    @Test
    public void ownRecentCommentsAreMergedIntoCachedPagesAndDeletedOnesHidden() {
        TestServer.login("mika@comicsite.example", "mika12345");
        ChapterActivity first = open(1);
        waitForRow(list(first), SEEDED);
        click(first.findViewById(R.id.tv_chapter_comment_newest));
        waitForRow(list(first), SEEDED);
        // One account posts a comment and deletes the seeded one, so both changes happen while the
        // first page copy is cached.
        commit(first, "Fresh one");
        TestServer.waitUntil(() -> serverTexts(1, 0).contains("Fresh one"));
        longPress(waitForRow(list(first), SEEDED));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_comment_option_delete));
        TestServer.waitUntil(() -> !serverTexts(1, 0).contains(SEEDED));

        // The newest page comes from the app's 180 s cache, which still holds the deleted comment
        // and lacks the new one.
        ChapterActivity second = open(1);
        click(second.findViewById(R.id.tv_chapter_comment_newest));
        waitForRow(list(second), "Fresh one");
        // The second screen shows the new comment and hides the deleted one even though its cached
        // page says otherwise.
        assertTrue(noRowShows(list(second), SEEDED));
    }

    // ---- helpers ----

    private static ChapterActivity open(int bookId) {
        // caller() comes from CommentsTestCase and gives an activity to start the page from, as
        // the app does.
        Activity caller = caller();
        ChapterActivity.start(caller, bookId, null, null);
        // The intent ChapterActivity.start built is used unchanged to build the page, so its
        // extras are the ones under test.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
    }

    private static RecyclerView list(ChapterActivity activity) {
        return activity.findViewById(R.id.rv_chapter_content);
    }

    /** Taps "make a comment", types the text into the reply box and taps send. */
    private static void commit(ChapterActivity activity, String text) {
        // On this page the reply box opens only after the floating button is tapped. commit
        // therefore taps it first, and any avatar prompt appears at that point.
        click(activity.findViewById(R.id.fab_make_comment));
        View reply = activity.findViewById(R.id.rv_reply_view);
        ((TextView) reply.findViewById(R.id.et_reply_context)).setText(text);
        click(reply.findViewById(R.id.btn_reply_commit));
    }
}
