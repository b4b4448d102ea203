/*
 * Pushes messages into the app's messaging service under Robolectric and checks what the resulting
 * notification would open. Each message test builds its data with push, adds keys for its link
 * type, and passes it to pushAndTapTargets. That helper delivers the message, picks the newest
 * notification and returns the intents packed into its tap action, with the main screen first. The
 * test then builds the second intent's activity and checks what it shows. The token test calls
 * onNewToken before and after TestServer.login and polls the id stored in SPrefsUtils.
 */
package com.evmeria.raymanga.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.MainActivity;
import com.evmeria.raymanga.ui.activity.MessageDetailActivity;
import com.evmeria.raymanga.ui.activity.WebActivity;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message becomes a notification whose tap opens the main screen with the
 * message's target on top, and a new push token is bound to the logged-in account.
 */
public class RMFirebaseMessageingServiceMessagesTest extends AppTestCase {

    /**
     * The Robolectric application: its shadow records activity starts, and the notification
     * manager is fetched through it.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Returns the intents a tap would launch: index 0 is always the main screen, checked here, and
     * index 1 is the message's own target. The title check ties the notification to this message.
     */
    private Intent[] pushAndTapTargets(Map<String, String> data) {
        RMFirebaseMessageingService service = Robolectric.buildService(RMFirebaseMessageingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, System.currentTimeMillis()));

        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Takes the most recently posted notification, so earlier entries in the manager's list
        // are ignored.
        Notification notification = notifications.get(notifications.size() - 1);
        assertEquals(data.get("title"), shadowOf(notification).getContentTitle().toString());
        // Nothing opens before the tap.
        assertNull(shadowOf(mApp).getNextStartedActivity());
        // The pending intent's shadow keeps the intents it was built from, so the test can inspect
        // what a tap would start without tapping.
        Intent[] targets = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), targets[0].getComponent().getClassName());
        return targets;
    }

    /**
     * Builds the keys every push shares. The message id is derived from the link type, so "2"
     * gives "p2". Across these tests link type 2 leads to the book page, 3 to the message detail
     * and 4 to a web page. Callers add the keys their type needs.
     */
    private static Map<String, String> push(String linkType, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("message_id", "p" + linkType);
        data.put("link_type", linkType);
        data.put("title", title);
        data.put("context", "Tap to see it.");
        return data;
    }

    @Test
    public void chapterPushOpensTheBookWhenTapped() {
        Map<String, String> data = push("2", "New chapter");
        // A chapter push names both the book and the chapter; the book page opened from it is
        // expected to load book 1's title.
        data.put("book_id", "1");
        data.put("chapter_id", "104");

        Intent target = pushAndTapTargets(data)[1];

        assertEquals(ChapterActivity.class.getName(), target.getComponent().getClassName());
        ChapterActivity chapter = Robolectric.buildActivity(ChapterActivity.class, target).setup().get();
        // The page stays open, which shows the intent carried enough for the book page to run.
        assertFalse(chapter.isFinishing());
        TestServer.waitUntil(() -> TestServer.findText(chapter.getWindow().getDecorView(), "Moonlit Blade") != null);
    }

    @Test
    public void messagePushOpensItsDetailWithItsText() {
        // A message push needs no extra keys: its "context" text is what the detail screen shows.
        Intent target = pushAndTapTargets(push("3", "Welcome"))[1];

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, target).setup().get();
        assertEquals("Tap to see it.", ((TextView) detail.findViewById(R.id.tv_message_context)).getText().toString());
    }

    @Test
    public void webPushOpensItsPageWithUserValuesFilledIn() {
        Map<String, String> data = push("4", "Lucky draw");
        // The URL holds a {lang} placeholder, which the test expects the web screen to replace
        // with 0 before loading.
        data.put("web_url", "http://h5.comicsite.example/lottery/index?lang={lang}");

        Intent target = pushAndTapTargets(data)[1];

        WebActivity web = Robolectric.buildActivity(WebActivity.class, target).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        // Robolectric's WebView shadow records the last URL passed to load, so this checks the
        // substituted address.
        assertEquals("http://h5.comicsite.example/lottery/index?lang=0", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void newTokenIsBoundToLoggedInAccount() {
        RMFirebaseMessageingService service = Robolectric.buildService(RMFirebaseMessageingService.class).create().get();
        service.onNewToken("token-before-login");
        // Runs the work queued on the main looper, so anything the new token triggered has had its
        // turn before the stored id is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With no one logged in, the token is not stored and the saved id stays empty.
        assertEquals("", SPrefsUtils.getFirebaseInstanceId());

        // Logging in binds the app's current token, a new token is bound again.
        TestServer.login();
        // Reads the instance's current token, which the login is expected to store.
        String current = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        TestServer.waitUntil(() -> current.equals(SPrefsUtils.getFirebaseInstanceId()));
        service.onNewToken("token-2");

        // A token arriving after login replaces the stored one without a fresh login.
        TestServer.waitUntil(() -> "token-2".equals(SPrefsUtils.getFirebaseInstanceId()));
    }
}
