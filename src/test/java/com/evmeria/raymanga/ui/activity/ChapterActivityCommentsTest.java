package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 34, 35, 39-42 on the book page: its comment list, the reply box and the comment options.
 */
public class ChapterActivityCommentsTest extends AppTestCase {

    private static final String SEEDED = "The first duel gave me chills!";

    @Test
    public void showsHotCommentsOfTheBookFromTheServer() {
        ChapterActivity activity = open(1);

        TextView row = waitForRow(activity, SEEDED);
        assertNotNull(row);
        assertEquals("(1)", ((TextView) activity.findViewById(R.id.tv_chapter_comment_num)).getText().toString());
    }

    @Test
    public void postsACommentOnTheBook() {
        TestServer.login();
        ChapterActivity activity = open(1);
        waitForRow(activity, SEEDED);
        activity.findViewById(R.id.tv_chapter_comment_newest).performClick();

        commit(activity, "What a cliffhanger");

        TestServer.waitUntil(() -> serverComments(1).contains("What a cliffhanger"));
        assertNotNull(waitForRow(activity, "What a cliffhanger"));
    }

    // ---- helpers ----

    private ChapterActivity open(int bookId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChapterActivity.start(caller, bookId, null, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
    }

    /** Taps "make a comment", types the text into the reply box and taps send. */
    private void commit(ChapterActivity activity, String text) {
        activity.findViewById(R.id.fab_make_comment).performClick();
        idle();
        View reply = activity.findViewById(R.id.rv_reply_view);
        ((TextView) reply.findViewById(R.id.et_reply_context)).setText(text);
        reply.findViewById(R.id.btn_reply_commit).performClick();
        idle();
    }

    /** Scrolls the content list to its last row until a row shows the text. */
    private TextView waitForRow(ChapterActivity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.rv_chapter_content);
        TextView[] found = new TextView[1];
        TestServer.waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
            found[0] = TestServer.findText(list, text);
            return found[0] != null;
        });
        return found[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString();
    }

    /** The texts of the book's comments in the stub server's store, newest first. */
    @SuppressWarnings("unchecked")
    private List<String> serverComments(int bookId) {
        JsonObject request = new JsonObject();
        request.addProperty("book_id", bookId);
        request.addProperty("page_num", 0);
        request.addProperty("sort_by", 0);
        Map<String, Object> reply = mServer.getStore().call("forum/v4/community/getBookCommentList", request, null);
        List<String> texts = new ArrayList<>();
        for (Object dto : (List<Object>) reply.get("comment_list")) {
            texts.add((String) ((Map<String, Object>) ((Map<String, Object>) dto).get("comment")).get("context"));
        }
        return texts;
    }
}
