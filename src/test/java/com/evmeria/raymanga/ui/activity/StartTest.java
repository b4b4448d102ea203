/*
 * Drives the app from its launcher intent. The splash screen is built from the package's launch
 * intent, and the test waits for it to start the next screen. It then builds that screen from the
 * started intent, checks its tabs and waits for today's book from the test server, and saves a
 * screenshot.
 */
package com.evmeria.raymanga.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher intent opens SplashActivity, which opens the main screen with its five tabs and
 * content from the server. Also the README's start command: it leaves a screenshot in
 * app/target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensMainScreenWithFiveTabsAndServerContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the splash is built, so it finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash moves on asynchronously; peeking leaves the intent queued for the next line
        // to take.
        TestServer.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(5, main.mTabLayout.getTabCount());

        // getValue is the ISO day, 1 for Monday to 7 for Sunday; the first book listed for that
        // day must appear.
        String todaysBook = TestServer.BOOKS_OF_DAY.get(LocalDate.now().getDayOfWeek().getValue()).get(0);
        TestServer.waitUntil(() -> TestServer.findText(main.getWindow().getDecorView(), todaysBook) != null);
        // A relative path, so the file lands under target/ of the working directory.
        TestServer.screenshot(main.getWindow().getDecorView(), new File("target/main-screen.png"));
    }
}
