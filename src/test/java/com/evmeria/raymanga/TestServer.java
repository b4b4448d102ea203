package com.evmeria.raymanga;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.stubserver.StubServer;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server from stubs/server and points the app's HTTP traffic at it through the JVM's
 * standard proxy setting; waits for the app's asynchronous work while running its main looper.
 */
public final class TestServer {

    /**
     * The seed's books by weekday (ISO, Monday 1), in the order a logged-out user sees them (by
     * female top, as the user's sex is not male).
     */
    public static final List<List<String>> BOOKS_OF_DAY = Arrays.asList(null,
            Arrays.asList("Moonlit Blade"),
            Arrays.asList("Garden of Letters"),
            Arrays.asList("Star Courier"),
            Arrays.asList("Moonlit Blade"),
            Arrays.asList("Garden of Letters", "Iron Harbor"),
            Arrays.asList("Star Courier"),
            Arrays.asList("Kitchen Spirits", "Iron Harbor"));

    private TestServer() {
    }

    public static StubServer start() {
        StubServer server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /**
     * A tap, then the main looper is run: views bound with ButterKnife's @OnClick drop taps until
     * the main looper has run the re-enable ButterKnife posts after each tap.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in through the app's own UserInfoHelper with the seeded account (reader@comicsite.example,
     * reader123) and waits until the session is stored.
     */
    public static void login() {
        login("reader@comicsite.example", "reader123");
    }

    public static void login(String account, String password) {
        UserInfoHelper.getInstance().login(account, password,
                Config.getInstance().getUniqueInfo(RuntimeEnvironment.getApplication()),
                new OnLoadLifefulListener<>(null, () -> true));
        waitUntil(() -> UserInfoHelper.getInstance().isLogin());
    }

    /**
     * Runs the main looper until the condition holds, failing after 20 s.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The text of the latest message toast, or null. ToastUtils keeps one Toast and swaps in a view
     * holding each message, so the text is read from that view; a task-complete toast shown after
     * it has no message view and is passed over.
     */
    public static String toastText() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toasts.size() - 1; i >= 0; i--) {
            View view = toasts.get(i).getView();
            if (view == null) {
                // A plain text toast.
                return i == toasts.size() - 1 ? ShadowToast.getTextOfLatestToast() : null;
            }
            TextView message = view.findViewById(R.id.tv_toast_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    /**
     * The first shown TextView under root whose text contains the given text, or null.
     */
    public static TextView findText(View root, String text) {
        return find(root, TextView.class, view -> view.isShown() && view.getText().toString().contains(text));
    }

    /**
     * The first view under root (root itself, then its children in order, depth first) of the
     * given class that passes the test, or null.
     */
    public static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Draws the view (in Robolectric's native graphics mode) into a PNG file.
     */
    public static void screenshot(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
