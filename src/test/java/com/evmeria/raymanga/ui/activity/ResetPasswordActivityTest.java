/*
 * Walks the forgotten-password flow. The login screen's find-password link opens
 * ResetPasswordActivity, a code is requested for an existing account, and the code the stub server
 * generated is read back and submitted with a new password. The test then checks the success toast
 * and the password the server now stores, and logs in with it.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Application;
import android.content.Intent;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.evmeria.raymanga.AccountTestSupport.serverUser;
import static com.evmeria.raymanga.AccountTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Resetting a forgotten password with the code the server sends, from the login screen's
 * "find password".
 */
public class ResetPasswordActivityTest extends AppTestCase {

    /**
     * An account the stub server already holds. It is used as the typed e-mail and as the key for
     * reading back both the sent code and the stored password.
     */
    private static final String READER = "reader@comicsite.example";

    private final Application mApp = RuntimeEnvironment.getApplication();


    @Test
    public void resetPasswordWithTheSentCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(mApp, LoginActivity.class))
                .setup().get();
        login.mTvFindPassword.performClick();
        // The started intent is used as it is to build ResetPasswordActivity; its target is not
        // asserted.
        Intent next = shadowOf(login).getNextStartedActivity();

        ActivityController<ResetPasswordActivity> controller = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup();
        ResetPasswordActivity reset = controller.get();
        reset.mEtEmail.setText(READER);
        reset.mTvGetVerifyCode.performClick();
        // The code request is asynchronous, and the success toast marks the point where lastCode
        // has a code to return.
        TestServer.waitUntil(() -> string(R.string.verify_code_send_success).equals(TestServer.toastText()));
        String code = mServer.lastCode(READER);
        assertNotNull(code);

        reset.mEtVerifyCode.setText(code);
        reset.mEtNewPassword.setText("fresh123");
        reset.findViewById(R.id.btn_submit).performClick();

        // Submitting is asynchronous too; the screen finishes only after the reset has completed.
        TestServer.waitUntil(reset::isFinishing);
        assertEquals(string(R.string.reset_password_success), TestServer.toastText());
        assertEquals("fresh123", serverUser(mServer, READER, "password"));
        // Logging in with the new password closes the loop end to end.
        TestServer.login(READER, "fresh123");
        // Tears down the activity so that it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
