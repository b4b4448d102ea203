/*
 * Drives a comment's thread screen end to end against the stub server. Each test logs in, opens
 * the thread for comment 1 through the activity's own start() intent, and waits for the seeded
 * reply row before acting on it. Results are checked in three places: the server's store (read
 * through serverReplies), the visible list rows, and the local database or preferences.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeria.raymanga.CommentsTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A comment's thread: reading it, replying to it and to its replies.
 */
public class CommentDetailActivityTest extends CommentsTestCase {

    /**
     * Text of the reply already in the seeded thread of comment 1; the tests wait for its row as a
     * sign that the thread has loaded.
     */
    private static final String REPLY = "Same here.";

    @Test
    public void repliesToACommentInItsThread() {
        TestServer.login();
        // Book 1, chapter 0, comment 1, passed as start() takes them.
        CommentDetailActivity activity = open(1, 0, 1);
        waitForRow(list(activity), "The first duel gave me chills!");
        // Both rows are awaited, the parent comment and its reply, so the reply bar is used only
        // after the whole thread is on screen.
        waitForRow(list(activity), REPLY);

        View reply = activity.findViewById(R.id.rv_reply_view);
        ((TextView) reply.findViewById(R.id.et_reply_context)).setText("Agreed, what a duel");
        click(reply.findViewById(R.id.btn_reply_commit));

        // The server is checked first and the row second, so a row that shows only locally would
        // not pass.
        TestServer.waitUntil(() -> serverReplies(1).contains("Agreed, what a duel"));
        waitForRow(list(activity), "Agreed, what a duel");
        assertNotNull(SPrefsUtils.getLastChildComment());
    }

    @Test
    public void likesAReply() {
        // A different account from the default login, so the reply being liked is not the user's
        // own.
        TestServer.login("mika@comicsite.example", "mika12345");
        CommentDetailActivity activity = open(1, 0, 1);

        click(waitForRow(list(activity), REPLY).findViewById(R.id.ll_comment_like));

        TestServer.waitUntil(() -> new DBHelper(activity).queryLikeCommentByType("child_comment").size() == 1);
        // The row is looked up again rather than reused, since the list may have rebound it after
        // the like.
        assertEquals("1", ((TextView) waitForRow(list(activity), REPLY).findViewById(R.id.tv_comment_like))
                .getText().toString());
    }

    @Test
    public void deletesMyOwnReply() {
        TestServer.login();
        CommentDetailActivity activity = open(1, 0, 1);

        // A long press opens the options dialog, which is then taken as the latest dialog
        // Robolectric saw.
        longPress(waitForRow(list(activity), REPLY));
        Dialog options = ShadowDialog.getLatestDialog();
        click(options.findViewById(R.id.btn_comment_option_delete));

        TestServer.waitUntil(() -> serverReplies(1).isEmpty());
        TestServer.waitUntil(() -> noRowShows(list(activity), REPLY));
        // The deleted id is also kept in the local database.
        assertEquals(1, new DBHelper(activity).queryAllDeletedChildCommentId().size());
    }

    // ---- helpers ----

    private static CommentDetailActivity open(int bookId, int chapterId, int commentId) {
        // start() fires its intent from the caller; Robolectric's shadow catches it, and the
        // activity is built from that same intent so it gets the extras start() put in.
        Activity caller = caller();
        CommentDetailActivity.start(caller, bookId, chapterId, commentId);
        return Robolectric.buildActivity(CommentDetailActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
    }

    private static RecyclerView list(CommentDetailActivity activity) {
        return activity.findViewById(R.id.rv_comment);
    }

    /** The texts of the comment's replies in the stub server's store. */
    @SuppressWarnings("unchecked")
    private List<String> serverReplies(int commentId) {
        // Sends the same request the app would send for page 0, straight to the stub store, so
        // only replies on the first page are seen.
        JsonObject request = new JsonObject();
        request.addProperty("comment_id", commentId);
        request.addProperty("page_num", 0);
        Map<String, Object> reply = mServer.getStore().call("forum/v4/community/getChildCommentList", request, null);
        Map<String, Object> comment = (Map<String, Object>) reply.get("comment");
        List<String> texts = new ArrayList<>();
        // Each entry is read as entry.child_comment.context; a list holding REPLY alone gives
        // ["Same here."].
        for (Object child : (List<Object>) comment.get("child_comment_list")) {
            texts.add((String) ((Map<String, Object>) ((Map<String, Object>) child).get("child_comment")).get("context"));
        }
        return texts;
    }
}
