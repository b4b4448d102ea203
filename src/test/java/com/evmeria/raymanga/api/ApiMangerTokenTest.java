/*
 * Checks how ApiManger handles expired tokens, using a nickname change as the request. Each test
 * logs in the seeded reader, has the stub server's store expire that account's tokens, then
 * submits a nickname. The checks cover the screen, the stored session and the server's copy of the
 * user. The boolean given to expireTokens chooses whether the refresh token expires as well.
 */
package com.evmeria.raymanga.api;

import android.app.Application;
import android.content.Intent;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.api.exception.ApiErrorCode;
import com.evmeria.raymanga.ui.activity.ChangeNickNameActivity;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evmeria.raymanga.AccountTestSupport.LoginEvents;
import static com.evmeria.raymanga.AccountTestSupport.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A request answered with -20 (access token expired) makes ApiManger refresh the tokens
 * and send it again; when the refresh token is expired too (-32), the user is logged out.
 */
public class ApiMangerTokenTest extends AppTestCase {

    /**
     * The same account that TestServer.login signs in with.
     */
    private static final String READER = "reader@comicsite.example";

    private final Application mApp = RuntimeEnvironment.getApplication();


    /**
     * Taps with performClick instead of TestServer.click, so the looper is not run here; callers
     * wait for the reply themselves.
     */
    private ChangeNickNameActivity changeNickname(String nickname) {
        ChangeNickNameActivity change = Robolectric.buildActivity(ChangeNickNameActivity.class,
                new Intent(mApp, ChangeNickNameActivity.class)).setup().get();
        ((EditText) change.findViewById(R.id.et_nickname)).setText(nickname);
        change.findViewById(R.id.btn_complete).performClick();
        return change;
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestRetried() {
        TestServer.login();
        String oldToken = UserInfoHelper.getInstance().getAccessToken();
        // With false, the refresh token stays valid, so the -20 reply can be recovered from.
        mServer.getStore().expireTokens(READER, false);

        ChangeNickNameActivity change = changeNickname("Still Here");

        TestServer.waitUntil(change::isFinishing);
        assertEquals("Still Here", serverUser(mServer, READER, "nickname"));
        assertNotEquals(oldToken, UserInfoHelper.getInstance().getAccessToken());
        // The refreshed token must also be persisted, not only held in memory.
        assertEquals(UserInfoHelper.getInstance().getAccessToken(), SPrefsUtils.getLoginResponse().getAccessToken());
        assertTrue(UserInfoHelper.getInstance().isLogin());
    }

    @Test
    public void expiredRefreshTokenLogsOut() {
        TestServer.login();
        mServer.getStore().expireTokens(READER, true);
        // Registered before the request, so the logout it triggers is recorded.
        LoginEvents events = LoginEvents.register();

        ChangeNickNameActivity change = changeNickname("Gone Soon");

        // The toast shown is the message ApiErrorCode gives for -20.
        TestServer.waitUntil(() -> ApiErrorCode.getErrorMessage(-20).equals(TestServer.toastText()));
        // The nickname request never succeeded, so the screen stays open.
        assertFalse(change.isFinishing());
        assertFalse(UserInfoHelper.getInstance().isLogin());
        assertNull(SPrefsUtils.getLoginResponse());
        assertTrue(events.logins.contains(false));
        // The nickname seeded for the reader is unchanged on the server.
        assertEquals("Reader", serverUser(mServer, READER, "nickname"));
    }
}
