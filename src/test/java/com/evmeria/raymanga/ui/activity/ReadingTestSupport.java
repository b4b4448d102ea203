package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.stubserver.StubServer;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;
import com.google.gson.JsonObject;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the "Reading" tests: open a book page and the reader the way the app does, click
 * views found by their text, read the shown toast and dialog, ask the stub server's store.
 */
public final class ReadingTestSupport {

    private ReadingTestSupport() {
    }

    /**
     * Each test starts as a freshly started app does: a request the previous test left queued can,
     * after the reset, rebuild UserInfoHelper from that test's preferences (logged in); it is built
     * again here from this app's, as App.onCreate does.
     */
    public static void freshStart() {
        try {
            Field helper = UserInfoHelper.class.getDeclaredField("mInstance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserInfoHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The book page, as ChapterActivity.start builds it (the book travels in BookInfoHolder). */
    public static ChapterActivity openBook(int bookId) {
        BookInfoHolder.getInstance().init(bookId, null, null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class);
        return Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
    }

    /** Waits for the chapter button with this name on the book page and taps it. */
    public static void tapChapter(Activity book, String chapterName) {
        View root = book.getWindow().getDecorView();
        TestServer.waitUntil(() -> findExact(root, chapterName) != null);
        findExact(root, chapterName).performClick();
        idle();
    }

    /** The reader the book page starts (after tapChapter), built from the started intent. */
    public static ActivityController<MangaReaderActivity> startedReader(Activity book) {
        TestServer.waitUntil(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent intent = shadowOf(book).getNextStartedActivity();
        assertEquals(MangaReaderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MangaReaderActivity.class, intent).setup();
    }

    public static ActivityController<MangaReaderActivity> openReader(int bookId, String chapterName) {
        ChapterActivity book = openBook(bookId);
        tapChapter(book, chapterName);
        ActivityController<MangaReaderActivity> reader = startedReader(book);
        waitForPages(reader.get(), chapterName);
        return reader;
    }

    /** Waits until the reader shows the pages of the chapter with this name. */
    public static void waitForPages(MangaReaderActivity reader, String chapterName) {
        TestServer.waitUntil(() -> reader.mRvManga.getAdapter() != null
                && reader.mRvManga.getAdapter().getItemCount() > 1
                && ((TextView) reader.findViewById(R.id.tv_toolbar_title)).getText().toString()
                .endsWith("." + chapterName));
    }

    /** A shown or hidden TextView whose whole text is the given text, or null. */
    public static TextView findExact(View root, String text) {
        return TestServer.find(root, TextView.class, view -> view.getText().toString().equals(text));
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Runs the main looper a little past ButterKnife's click debounce. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Runs the main looper for a second of frames, drawing the window on each one: Robolectric
     * does not draw by itself, and a drawer opens or a list settles only as it is drawn.
     */
    public static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** A single tap at (x, y) of the view, confirmed after the double-tap timeout. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static void waitForToast(String text) {
        TestServer.waitUntil(() -> text.equals(TestServer.toastText()));
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Scrolls the reader smoothly past the end of its pages, as a reader's fling does. */
    public static void readToEnd(MangaReaderActivity reader) {
        reader.mRvManga.smoothScrollBy(0, 100000);
        settle(reader);
    }

    /** The book ids in the logged-in user's favourites on the server. */
    public static List<Integer> favouriteBookIds(StubServer server) {
        List<Integer> ids = new ArrayList<>();
        for (Object favourite : (List<?>) ask(server, "api/v3/user/getFavoriteList").get("user_favorite_list")) {
            Map<?, ?> info = (Map<?, ?>) ((Map<?, ?>) favourite).get("info");
            ids.add((Integer) info.get("book_id"));
        }
        return ids;
    }

    /** Calls an endpoint of the stub server's store directly, with the app's session token. */
    public static Map<String, Object> ask(StubServer server, String path) {
        return ask(server, path, new JsonObject());
    }

    public static Map<String, Object> ask(StubServer server, String path, JsonObject request) {
        return server.getStore().call(path, request, UserInfoHelper.getInstance().getAccessToken());
    }
}
