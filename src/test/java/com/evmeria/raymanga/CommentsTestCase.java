package com.evmeria.raymanga;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the comment tests (area "Comments"): tapping, reading the app's toast, finding a
 * comment row in a list, and reading the comments the stub server holds.
 */
public abstract class CommentsTestCase extends AppTestCase {

    /** A plain activity to start the app's screens from, as the app does from its own screens. */
    protected static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Long-presses the view and lets the dialog it opens be laid out before it is tapped. */
    protected static void longPress(View view) {
        view.performLongClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The text of the app's last message toast (ToastUtils shows it in its own view); a
     * task-complete toast shown after it has no message view and is passed over.
     */
    protected static String toast() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toasts.size() - 1; i >= 0; i--) {
            View view = toasts.get(i).getView();
            TextView message = view == null ? null : view.findViewById(R.id.tv_toast_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    protected static void waitForToast(String text) {
        TestServer.waitUntil(() -> text.equals(toast()));
    }

    /** Scrolls the list row by row until a row shows the text; returns that row. */
    protected static View waitForRow(RecyclerView list, String text) {
        View[] found = new View[1];
        TestServer.waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount() && found[0] == null; i++) {
                list.scrollToPosition(i);
                idle();
                TextView view = TestServer.findText(list, text);
                if (view != null) {
                    found[0] = rowOf(view);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether no row of the list shows the text, looked for over all rows. */
    protected static boolean noRowShows(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            if (TestServer.findText(list, text) != null) {
                return false;
            }
        }
        return true;
    }

    /** The list row (the RecyclerView's child) that holds the view. */
    protected static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The comments the stub server lists for a book (chapterId 0) or a chapter, newest first. */
    @SuppressWarnings("unchecked")
    protected List<Map<String, Object>> serverComments(int bookId, int chapterId) {
        JsonObject request = new JsonObject();
        request.addProperty("book_id", bookId);
        request.addProperty("chapter_id", chapterId);
        request.addProperty("page_num", 0);
        request.addProperty("sort_by", 0);
        String path = chapterId == 0 ? "getBookCommentList" : "getChapterCommentList";
        Map<String, Object> reply = mServer.getStore().call("forum/v4/community/" + path, request, null);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Object dto : (List<Object>) reply.get("comment_list")) {
            comments.add((Map<String, Object>) ((Map<String, Object>) dto).get("comment"));
        }
        return comments;
    }

    protected List<String> serverTexts(int bookId, int chapterId) {
        List<String> texts = new ArrayList<>();
        for (Map<String, Object> comment : serverComments(bookId, chapterId)) {
            texts.add((String) comment.get("context"));
        }
        return texts;
    }
}
