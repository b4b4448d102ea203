/*
 * Logs in, waits until the favourites response is cached and registers a LoginEvents listener
 * before opening SettingActivity. It then taps logout and checks that the screen finishes, that
 * UserInfoHelper reports logged out, that both cached responses are cleared, that a logged-out
 * event was sent and that the logout button is hidden.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evmeria.raymanga.AccountTestSupport.LoginEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Logging out on the settings screen.
 */
public class SettingActivityAccountTest extends AppTestCase {

    private final Application mApp = RuntimeEnvironment.getApplication();


    @Test
    public void logoutClearsTheSessionAndTellsTheApp() {
        TestServer.login();
        // Waiting for the cached favourites makes the later assertNull meaningful, because logout
        // must then clear a value that was really there.
        TestServer.waitUntil(() -> SPrefsUtils.getFavoriteResponse() != null);
        // Registered before the click so that it records the login-state change the app sends;
        // false in its list marks a logout.
        LoginEvents events = LoginEvents.register();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent(mApp, SettingActivity.class))
                .setup().get();
        assertEquals(View.VISIBLE, setting.mBtnLogout.getVisibility());

        setting.mBtnLogout.performClick();

        // There is no wait after the click, so all of the logout effects checked here must take
        // place synchronously within performClick.
        assertTrue(setting.isFinishing());
        assertFalse(UserInfoHelper.getInstance().isLogin());
        assertNull(SPrefsUtils.getLoginResponse());
        assertNull(SPrefsUtils.getFavoriteResponse());
        assertTrue(events.logins.contains(false));
        assertEquals(View.GONE, setting.mBtnLogout.getVisibility());
    }
}
