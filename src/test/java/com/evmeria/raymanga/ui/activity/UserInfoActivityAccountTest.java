/*
 * Exercises the profile details screen against the test server as the seeded reader. Each test
 * logs in, opens the screen with the same intent and acts through its views or the screens those
 * views start. It then checks that three places agree: the server's stored user, UserInfoHelper's
 * cached values and the text shown. Robolectric does not launch activities started by a click, so
 * the tests take the next started intent and build that activity themselves.
 */
package com.evmeria.raymanga.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.utils.UserInfoHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static com.evmeria.raymanga.AccountTestSupport.serverUser;
import static com.evmeria.raymanga.AccountTestSupport.string;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the profile details screen: viewing the details, changing the avatar (the
 * picker's result), the gender, the nickname and the password.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityAccountTest extends AppTestCase {

    /**
     * The seeded account's username; serverUser looks the stored user up by it.
     */
    private static final String READER = "reader@comicsite.example";

    private final Application mApp = RuntimeEnvironment.getApplication();


    /**
     * The intent of UserInfoActivity.start(context, false), as the profile avatar and the settings
     * build it.
     */
    private UserInfoActivity openUserInfo() {
        Intent intent = new Intent(mApp, UserInfoActivity.class).putExtra("show_permission_dialog", false);
        // setup runs create, start and resume, so the returned screen has already read the session
        // and filled its views.
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDetailsOfTheLoggedInUserAndClosesWhenLoggedOut() {
        // With no login the screen finishes itself at once.
        assertTrue(openUserInfo().isFinishing());

        TestServer.login();
        UserInfoActivity info = openUserInfo();
        assertEquals(READER, info.mTvUserInfoUsername.getText().toString());
        assertEquals("Reader", info.mTvUserInfoNickname.getText().toString());
        assertEquals(string(R.string.user_info_gender_male), info.mTvUserInfoGender.getText().toString());
        // The seeded reader is male, compared through the string resource, and the change-password
        // row is visible for this account.
        assertEquals(View.VISIBLE, info.mClChangePassword.getVisibility());
    }

    @Test
    public void changeAvatarUploadsThePickedPicture() throws IOException {
        TestServer.login();
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoActivity info = openUserInfo();

        info.mIvUserInfoHeaderAvatar.performClick();
        // The click only records the picker intent; nothing answers it until receiveResult below.
        Intent picker = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File picture = new File(mApp.getCacheDir(), "picked.jpg");
        // A real 64x64 JPEG at quality 90, so the upload has decodable bytes to send.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Feeds the picker's answer back to the activity as if the user had chosen the file:
        // RESULT_OK, with the file's URI as data.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        TestServer.waitUntil(() -> string(R.string.change_avatar_success).equals(TestServer.toastText()));
        String avatar = UserInfoHelper.getInstance().getAvatar();
        assertEquals(avatar, serverUser(mServer, READER, "imageUrl"));
        // Byte-for-byte equality: the stored avatar must be exactly the picked file, so any
        // re-encoding before upload fails here.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), mServer.getStore().avatar(avatar));
    }

    @Test
    public void changeGenderInTheSelectorDialog() {
        TestServer.login();
        UserInfoActivity info = openUserInfo();

        info.findViewById(R.id.cl_user_info_gender).performClick();
        // The latest dialog, opened by the click, is the gender selector.
        Dialog selector = ShadowDialog.getLatestDialog();
        TestServer.waitUntil(() -> true); // lets the click debouncing pass
        selector.findViewById(R.id.tv_gender_selector_female).performClick();

        // 2 is the value the female choice stores; waiting on the helper first means the server
        // has answered before it is checked.
        TestServer.waitUntil(() -> UserInfoHelper.getInstance().getUserSex() == 2);
        assertEquals(2, serverUser(mServer, READER, "sex"));
        assertEquals(string(R.string.user_info_gender_female), info.mTvUserInfoGender.getText().toString());
    }

    @Test
    public void changeNicknameOnItsOwnScreen() {
        TestServer.login();
        UserInfoActivity info = openUserInfo();

        info.findViewById(R.id.cl_user_info_nickname).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        // Built by hand from the captured intent, since Robolectric does not launch started
        // activities.
        ChangeNickNameActivity change = Robolectric.buildActivity(ChangeNickNameActivity.class, next).setup().get();
        change.mEtNickname.setText("Night Reader");
        change.findViewById(R.id.btn_complete).performClick();

        // The nickname screen closes only after the save finishes, so this waits for the server
        // round trip.
        TestServer.waitUntil(change::isFinishing);
        assertEquals("Night Reader", serverUser(mServer, READER, "nickname"));
        assertEquals("Night Reader", UserInfoHelper.getInstance().getNickName());
        // The details screen, still open underneath, shows the new name without being rebuilt.
        assertEquals("Night Reader", info.mTvUserInfoNickname.getText().toString());
    }

    @Test
    public void changePasswordOnItsOwnScreen() {
        TestServer.login();
        UserInfoActivity info = openUserInfo();

        info.mClChangePassword.performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        // reader123 is the seeded password; the new and confirmation fields match.
        change.mEtOldPassword.setText("reader123");
        change.mEtNewPassword.setText("reader456");
        change.mEtConfirmPassword.setText("reader456");
        change.findViewById(R.id.btn_confirm).performClick();

        TestServer.waitUntil(change::isFinishing);
        assertEquals(string(R.string.change_password_successfully), TestServer.toastText());
        // The server's stored password is compared as plain text.
        assertEquals("reader456", serverUser(mServer, READER, "password"));
    }
}
