/*
 * Runs the login screen's paths against the stub server: e-mail and password, Twitter with and
 * without a reachable profile photo, the Facebook and Google buttons, and the input and
 * wrong-password checks. Each test builds a fresh LoginActivity. It acts on the activity's bound
 * fields or its button views, then waits for the activity to finish or for a toast, and checks the
 * stored session, the server store's user record or the intent that was started.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Application;
import android.content.Intent;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.twitter.sdk.android.core.TwitterCore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evmeria.raymanga.AccountTestSupport.LoginEvents;
import static com.evmeria.raymanga.AccountTestSupport.serverUser;
import static com.evmeria.raymanga.AccountTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the login screen: e-mail/password login, and the Facebook, Twitter and Google
 * buttons; also the checks of the typed input and a wrong password.
 */
public class LoginActivityAccountTest extends AppTestCase {

    /**
     * Robolectric's application, used for the explicit intent to the login screen.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();


    /**
     * setup() runs the whole create, start and resume lifecycle, so the bound views are ready when
     * the method returns.
     */
    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(mApp, LoginActivity.class)).setup().get();
    }

    @Test
    public void loginWithEmailAndPasswordStoresSessionAndCloses() {
        // Registered before the screen opens, so the login event sent on success is caught.
        LoginEvents events = LoginEvents.register();
        LoginActivity login = openLogin();

        login.mEtUsername.setText("reader@comicsite.example");
        login.mEtPassword.setText("reader123");
        login.mBtnLogin.performClick();

        // A successful login closes the screen; the test waits for that before reading the toast
        // and the stored session.
        TestServer.waitUntil(login::isFinishing);
        assertEquals(string(R.string.login_tip_success), TestServer.toastText());
        assertTrue(events.logins.contains(true));
        assertEquals("Reader", SPrefsUtils.getLoginResponse().getUserInfo().getExtend().getNickname());
        // the favourites are fetched right after the login
        TestServer.waitUntil(() -> SPrefsUtils.getFavoriteResponse() != null);
    }

    @Test
    public void twitterButtonSignsInThroughThirdPartLogin() {
        LoginActivity login = openLogin();

        login.findViewById(R.id.iv_login_twitter).performClick();

        TestServer.waitUntil(login::isFinishing);
        assertEquals(string(R.string.login_tip_success), TestServer.toastText());
        assertEquals("standin", UserInfoHelper.getInstance().getNickName());
        // The server store now holds an account under third-party key "2:1".
        assertEquals("2:1", serverUser(mServer, "2:1", "thirdPartKey"));
        // The new account had no avatar: the provider's photo is uploaded as its avatar.
        String avatar = UserInfoHelper.getInstance().getAvatar();
        assertEquals(avatar, serverUser(mServer, "2:1", "imageUrl"));
        assertNotNull(mServer.getStore().avatar(avatar));
        // a Twitter account (register channel 4) ends the Twitter session on logout
        assertEquals(4, UserInfoHelper.getInstance().getRegisterChannel());
        UserInfoHelper.getInstance().logout();
        assertEquals(null, TwitterCore.getInstance().getSessionManager().getActiveSession());
    }

    @Test
    public void twitterLoginCompletesWithoutAvatarWhenThePhotoCannotBeFetched() {
        // The photo host is marked down, so the avatar upload step has nothing to send.
        mServer.setHostDown("profile-images.twitter.example", true);
        LoginActivity login = openLogin();

        login.findViewById(R.id.iv_login_twitter).performClick();

        TestServer.waitUntil(login::isFinishing);
        assertEquals(string(R.string.login_tip_success), TestServer.toastText());
        assertTrue(UserInfoHelper.getInstance().isLogin());
        // The login still goes through; only the avatar is left unset on the server.
        assertEquals(null, serverUser(mServer, "2:1", "imageUrl"));
    }

    @Test
    public void facebookAndGoogleButtonsStartTheProvidersSignIn() {
        LoginActivity login = openLogin();

        login.findViewById(R.id.iv_login_facebook).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivity();
        assertNotNull(facebook);
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());

        // An always-true wait gives the looper a turn, so the next button click is not swallowed
        // by click debouncing.
        TestServer.waitUntil(() -> true);
        login.findViewById(R.id.iv_login_google).performClick();
        // The Google sign-in intent is started later, so the test peeks until it is there and only
        // then takes it.
        TestServer.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent google = shadowOf(login).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                google.getComponent().getClassName());
    }

    @Test
    public void emptyPasswordIsRefusedAndWrongPasswordShowsServerError() {
        LoginActivity login = openLogin();
        login.mEtUsername.setText("reader@comicsite.example");

        // harmless mistake: no password typed; no request is sent
        login.mBtnLogin.performClick();
        // With no password the length check fails locally and shows its tip, and no request is
        // sent.
        assertEquals(string(R.string.login_tip_password_length_must_be_6_16), TestServer.toastText());

        login.mEtPassword.setText("wrong-pass");
        TestServer.waitUntil(() -> true);
        login.mBtnLogin.performClick();
        // Waiting for the toast to change from the length tip shows that the server's answer has
        // arrived.
        TestServer.waitUntil(() -> !string(R.string.login_tip_password_length_must_be_6_16).equals(TestServer.toastText()));
        // The message the app shows for server error code -1.
        assertEquals(com.evmeria.raymanga.api.exception.ApiErrorCode.getErrorMessage(-1), TestServer.toastText());
        assertFalse(login.isFinishing());
        assertFalse(UserInfoHelper.getInstance().isLogin());
    }
}
