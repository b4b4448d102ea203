/*
 * Drives two registration flows through Robolectric against the stub server that AppTestCase
 * provides as mServer. The e-mail test starts on LoginActivity, follows the intent its sign-up
 * link starts into RegisterActivity, submits the form and then checks the toast, the
 * VerifyActivity it starts, the local user info and the password stored on the server. It ends by
 * handing the register result back to the login screen. The phone test opens RegisterActivity
 * directly with register_type 1, asks for an SMS code, reads that code back from the server and
 * registers with it.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.utils.UserInfoHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.evmeria.raymanga.AccountTestSupport.serverUser;
import static com.evmeria.raymanga.AccountTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering with an e-mail address (from the login screen's "sign up", on to
 * VerifyActivity) and with a phone number and the SMS code.
 */
public class RegisterActivityAccountTest extends AppTestCase {

    /**
     * The application Robolectric runs for this test, used as the Context of the intents built
     * here.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();


    @Test
    public void registerWithEmailOpensVerifyPageAndClosesLogin() {
        // The login screen is built in full so that the sign-up click produces the same intent the
        // app would start; register_type 0 is the e-mail form.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(mApp, LoginActivity.class))
                .setup().get();
        login.mTvSignUp.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue; the same object is
        // kept and used again later as the request passed to receiveResult.
        Intent signUp = shadowOf(login).getNextStartedActivity();
        assertEquals(0, signUp.getIntExtra("register_type", -1));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, signUp).setup().get();
        register.mEtAccount.setText("newbie@comicsite.example");
        register.mEtNickname.setText("Newbie");
        register.mEtVerifyCode.setText("newbie123");
        register.mEtPassword.setText("newbie123");
        register.mBtnRegister.performClick();

        // Registration answers asynchronously, so the toast, the started intent and the user info
        // are read only once RegisterActivity has finished.
        TestServer.waitUntil(register::isFinishing);
        assertEquals(string(R.string.register_success), TestServer.toastText());
        Intent verify = shadowOf(register).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(0, verify.getIntExtra("verify_type", -1));
        assertEquals("Newbie", UserInfoHelper.getInstance().getNickName());
        // serverUser looks up the account's stored password in the stub server, so this proves the
        // form reached the server and was not only saved locally.
        assertEquals("newbie123", serverUser(mServer, "newbie@comicsite.example", "password"));

        // VerifyActivity is built from the exact intent the register screen started, so its
        // verify_type of 0 decides the title checked below.
        VerifyActivity verifyPage = Robolectric.buildActivity(VerifyActivity.class, verify).setup().get();
        assertEquals(string(R.string.verify_register_success), verifyPage.mTvVerifyTitle.getText().toString());

        // the register result closes the login screen too
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Robolectric does not pass results between activities by itself. The register screen's
        // RESULT_OK is delivered to LoginActivity by hand, with the sign-up intent as the request,
        // and the login screen must then finish.
        shadowOf(login).receiveResult(signUp, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithPhoneAndSmsCode() {
        // the intent of LoginActivity.showRegisterDialog's phone button
        Intent intent = new Intent(mApp, RegisterActivity.class).putExtra("register_type", 1);
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
        RegisterActivity register = controller.get();
        assertEquals(View.GONE, register.mLlNickname.getVisibility());

        // The stub server records the code it sends under this number, which is why it is held in
        // a variable.
        String phone = "081234567890";
        register.mEtAccount.setText(phone);
        register.mTvGetVerifyCode.performClick();
        TestServer.waitUntil(() -> string(R.string.verify_code_send_success).equals(TestServer.toastText()));
        // The code the stub server generated for this number; null here would mean no code was
        // sent.
        String code = mServer.lastCode(phone);
        assertNotNull(code);

        register.mEtVerifyCode.setText(code);
        register.mEtPassword.setText("phone123");
        register.mBtnRegister.performClick();

        TestServer.waitUntil(register::isFinishing);
        assertEquals(string(R.string.register_success), TestServer.toastText());
        assertEquals(phone, UserInfoHelper.getInstance().getUserName());
        assertEquals(2, UserInfoHelper.getInstance().getRegisterChannel());
        // Ends the activity's lifecycle so that it does not carry over into the next test.
        controller.pause().stop().destroy();
    }
}
