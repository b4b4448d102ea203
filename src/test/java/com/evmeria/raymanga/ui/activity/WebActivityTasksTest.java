/*
 * Exercises WebActivity and the profile tile that opens it. Tests log in or register through
 * UserInfoHelper, then read either the url extra of the started intent or the URL the WebView last
 * loaded. The "raymangaapp" JavascriptHook is taken from the WebView's shadow and called directly,
 * as a page's script would call it. h5 fetches pages from the test server through a local HTTP
 * proxy, so page content can be checked without rendering it.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.utils.JavascriptHook;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;
import com.smile.lifeful.OnLoadLifefulListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite-code pages opened from the profile, and in-app web pages with their
 * placeholders filled in and the "raymangaapp" JavaScript bridge.
 */
public class WebActivityTasksTest extends AppTestCase {

    private final Application mApp = RuntimeEnvironment.getApplication();

    private static WebView webViewOf(WebActivity web) {
        // The activity's WebView, whose shadow records the loaded URLs and the registered
        // JavaScript interfaces.
        return web.findViewById(R.id.webView);
    }

    /** The invite-code page the profile's code tile opens. */
    private String inviteCodePageFromProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(mApp, MainActivity.class))
                .setup().get();
        // Index 4 is the fifth tab, the profile.
        main.mTabLayout.getTabAt(4).select();
        main.findViewById(R.id.cl_profile_code).performClick();
        // lets ButterKnife's debouncing re-enable clicks
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Drains the started intents in order, skipping others, and returns the url extra of the
        // first WebActivity; it throws if there is none.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (WebActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next.getStringExtra("url");
            }
        }
        throw new AssertionError("no web page opened");
    }

    @Test
    public void profileCodeOpensShowCodeForOldAccountsAndUseCodeForNewOnes() throws Exception {
        TestServer.login();
        // Encoded as the app puts it in the query string.
        String token = URLEncoder.encode(UserInfoHelper.getInstance().getAccessToken(), "UTF-8");
        // The seeded reader's page is showcode; lang=0 is the default language.
        assertEquals("http://h5.comicsite.example/invitation/showcode?lang=0&token=" + token,
                inviteCodePageFromProfile());

        // Logged out first, so the registered account becomes the session.
        UserInfoHelper.getInstance().logout();
        register("fresh@comicsite.example");
        String freshToken = URLEncoder.encode(UserInfoHelper.getInstance().getAccessToken(), "UTF-8");
        // A newly registered account gets usecode instead.
        assertEquals("http://h5.comicsite.example/invitation/usecode?lang=0&token=" + freshToken,
                inviteCodePageFromProfile());
    }

    /**
     * A page's placeholders are filled from the session; when the page reports a change
     * (activityComplete), the user info is fetched again.
     */
    @Test
    public void webPageGetsUserValuesAndBridgeReloadsUserInfo() throws Exception {
        // Registers with sex 2; the nickname derived from the email is "Invited".
        register("invited@comicsite.example");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(mApp, WebActivity.class)
                .putExtra("url", "h5.comicsite.example/invitation/usecode?nick={nick}&t={ticket}&c={coin}"
                        + "&s={sex}&ch={channel}&v={version_code}&lang={lang}&token={token}")).setup().get();
        String token = UserInfoHelper.getInstance().getAccessToken();
        assertEquals("http://h5.comicsite.example/invitation/usecode?nick=Invited&t=0&c=0&s=2&ch="
                        + Config.getInstance().getTerminal().getChannelid() + "&v=1109&lang=0&token="
                        + URLEncoder.encode(token, "UTF-8"),
                shadowOf(webViewOf(web)).getLastLoadedUrl());

        // The page's form: the reader's invite code gives this new account 10 tickets.
        String page = h5("invitation/usecode?code=" + Integer.toString(100001, 36) + "&token="
                + URLEncoder.encode(token, "UTF-8"));
        // The code is 100001 in base 36, "255t" (2·46656 + 5·1296 + 5·36 + 29); the fetched page
        // must contain the bridge call that the test then makes itself.
        assertTrue(page, page.contains("raymangaapp.activityComplete(true)"));
        JavascriptHook bridge = (JavascriptHook) shadowOf(webViewOf(web)).getJavascriptInterface("raymangaapp");
        // Calling the bridge directly does what the page's script would do: it makes the app fetch
        // the user info again.
        bridge.activityComplete(true);

        // Tickets go from 0 to 10 once the fetched info arrives.
        TestServer.waitUntil(() -> UserInfoHelper.getInstance().getUserBalance(2) == 10);
        assertEquals("Invited", bridge.getNickname());
        assertEquals(token, bridge.getAccessToken());
    }

    @Test
    public void bridgeOpensWalletAndBooksAndClosesPage() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(mApp, WebActivity.class)
                .putExtra("url", "http://h5.comicsite.example/download")).setup().get();
        JavascriptHook bridge = (JavascriptHook) shadowOf(webViewOf(web)).getJavascriptInterface("raymangaapp");

        bridge.jumpToWallet();
        assertEquals(WalletActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // Sets BookInfoHolder to book 2 and opens the chapter screen.
        bridge.jumpToBook(2);
        assertEquals(ChapterActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, BookInfoHolder.getInstance().getBookId());
        bridge.closeActivity();
        // closeActivity finishes the page.
        assertTrue(web.isFinishing());
    }

    /** Harmless mistake: a web page opened without a link shows "invalid link" and loads nothing. */
    @Test
    public void pageWithoutLinkShowsInvalidLink() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(mApp, WebActivity.class)).setup().get();
        // With no url extra, the toast appears and nothing loads.
        assertEquals(mApp.getString(R.string.error_invalid_url), TestServer.toastText());
        assertEquals(null, shadowOf(webViewOf(web)).getLastLoadedUrl());
    }

    private void register(String email) {
        String nickname = Character.toUpperCase(email.charAt(0)) + email.substring(1, email.indexOf('@'));
        UserInfoHelper.getInstance().registerByEmail(email, nickname, "secret123", 2,
                Config.getInstance().getUniqueInfo(mApp), new OnLoadLifefulListener<>(null, () -> true));
        // Registration is asynchronous; this waits until it ends in a login.
        TestServer.waitUntil(() -> UserInfoHelper.getInstance().isLogin());
    }

    /** Fetches an H5 page from the stub server, as the web view would. */
    private String h5(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://h5.comicsite.example/" + path)
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", mServer.getPort())));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The app shows its messages in a custom toast view. */
}
