/*
 * Runs the app as a user would and checks the profile tab against the test server and the stored
 * preferences. openProfileTab starts SplashActivity from the launcher intent, builds MainActivity
 * from the intent the splash hands over, selects tab 4 and waits for the ProfileFragment's isLoad
 * flag. Tests that need an account call TestServer.login or register before opening the tab, so
 * the page loads with that account. Each test then clicks a control and checks what follows: the
 * activity started, the dialog shown, the server's stored user, and the fields of the page.
 */
package com.evmeria.raymanga.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evmeria.raymanga.AccountTestSupport;
import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.ads.AdHelper;
import com.evmeria.raymanga.ui.activity.MainActivity;
import com.evmeria.raymanga.ui.activity.SplashActivity;
import com.evmeria.raymanga.ui.activity.VerifyActivity;
import com.evmeria.raymanga.ui.widget.RechargeDialog;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import static com.evmeria.raymanga.AccountTestSupport.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the profile tab: the summary, verifying the e-mail, changing the
 * background picture and the ticket-for-an-ad offer.
 */
public class ProfileFragmentAccountTest extends AppTestCase {

    /**
     * The Robolectric application, used to grant and deny permissions, to find the launch intent
     * and to reach the cache directory.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();


    /**
     * Starts the app from the launcher as a user does and opens the profile tab.
     */
    private ProfileFragment openProfileTab() {
        // Both permissions are granted before anything starts; the background test withdraws
        // storage again later to reach the app's own permission dialog.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The package's launch intent is passed in, so the splash gets the same intent a tap on
        // the home screen gives it.
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash moves on asynchronously, so this polls until its shadow has recorded a
        // started activity.
        TestServer.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity takes that recorded intent, so MainActivity is built with exactly
        // the extras the splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        // Index 4 selects the profile tab; the lazy load waited on below runs only once this tab
        // is selected.
        mainTabs(main).getTabAt(4).select();
        // May be null if no ProfileFragment has been added yet, and the wait below would then fail
        // with a NullPointerException.
        ProfileFragment profile = profileOf(main);
        // shown: the fragment's lazy load has filled the page
        TestServer.waitUntil(() -> profile.isLoad);
        return profile;
    }

    /**
     * MainActivity's own tab bar (the update tab holds another TabLayout under the same id).
     */
    private static TabLayout mainTabs(MainActivity main) {
        // The private field is read by reflection because findViewById on the activity could
        // return the other TabLayout that shares the id.
        try {
            Field tabs = MainActivity.class.getDeclaredField("mTabLayout");
            tabs.setAccessible(true);
            return (TabLayout) tabs.get(main);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test with the reflection error as cause rather
            // than returning null.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first ProfileFragment among the activity's top-level fragments, or null when
     * there is none.
     */
    private static ProfileFragment profileOf(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileFragment) {
                return (ProfileFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void summaryShowsTheLoggedInUsersAccount() {
        // Logging in first makes the profile load the server's seeded account; the expected texts
        // below are that account's values.
        TestServer.login();
        ProfileFragment profile = openProfileTab();

        assertEquals("Reader", profile.mTvProfileNickname.getText().toString());
        assertEquals("UID : reader@comicsite.example", profile.mTvProfileUid.getText().toString());
        assertEquals("100", profile.mTvProfileDiamond.getText().toString());
        assertEquals("5", profile.mTvProfileTicket.getText().toString());
        assertEquals("0", profile.mTvProfileScore.getText().toString());
        // With a user logged in the login button is hidden.
        assertEquals(View.GONE, profile.mBtnProfileLogin.getVisibility());
        // a verified e-mail needs no verify row
        assertEquals(View.GONE, profile.mLlProfileVerify.getVisibility());
    }

    @Test
    public void verifyEmailSendsTheLinkAndOpensTheVerifyPage() {
        String email = "fresh@comicsite.example";
        // A fresh e-mail registration leaves the account unverified, which is why the verify row
        // is expected to be visible.
        AccountTestSupport.registerByEmail(email, "Fresh", "fresh123");
        ProfileFragment profile = openProfileTab();
        assertEquals(View.VISIBLE, profile.mLlProfileVerify.getVisibility());

        // The tap asks the server to send the link and then starts the verify page with
        // verify_type 1.
        profile.getView().findViewById(R.id.btn_profile_verify).performClick();

        ShadowActivity main = shadowOf(profile.getActivity());
        TestServer.waitUntil(() -> main.peekNextStartedActivity() != null);
        Intent verify = main.getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(1, verify.getIntExtra("verify_type", -1));
        // The send counter is kept per address, so this fresh address counts exactly one send.
        assertEquals(1, SPrefsUtils.getSendCount(email));
        // the link of the e-mail the server sent verifies the account
        assertTrue(mServer.getStore().verifyEmail(mServer.lastCode(email)));
        // The server's stored registerStatus for the account reads 1 once the link's code has been
        // used.
        assertEquals(1, serverUser(mServer, email, "registerStatus"));
    }

    @Test
    public void changeBackgroundAfterGrantingStorageAccess() throws IOException {
        // No login is needed; the background is changed and saved on the device.
        ProfileFragment profile = openProfileTab();
        MainActivity main = (MainActivity) profile.getActivity();

        profile.getView().findViewById(R.id.tv_profile_change_background).performClick();
        // Storage is withdrawn after the tap and before the dialog's positive button, and the test
        // then reads the permission request the activity made.
        shadowOf(mApp).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog ask = ShadowDialog.getLatestDialog();
        TestServer.waitUntil(() -> true); // lets the click debouncing pass
        // The positive button of the app's own dialog makes the activity ask the system for the
        // permissions.
        ask.findViewById(R.id.btn_permission_dialog_positive).performClick();

        // the user grants what the system asks for
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Robolectric shows no system prompt, so an all-granted result the same length as the
        // request is built and delivered to onRequestPermissionsResult by hand, after the shadow
        // has also granted them so later checks pass.
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(mApp).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // Once granted, the activity starts a content picker.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // A small four-byte file in the cache directory stands in for the picked picture.
        File picture = new File(mApp.getCacheDir(), "background.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        // receiveResult delivers the picker's answer to onActivityResult with the file's Uri, as
        // if the user had picked it.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        String saved = SPrefsUtils.getProfileBackgroundPath();
        // The saved path differs from the picked file yet has its length, so the app keeps its own
        // copy rather than the picked path.
        assertNotEquals(picture.getAbsolutePath(), saved);
        assertTrue(new File(saved).isFile());
        assertEquals(picture.length(), new File(saved).length());
    }

    @Test
    public void ticketTileOffersAnAdThatPaysATicket() {
        TestServer.login();
        ProfileFragment profile = openProfileTab();
        // The ad at slot 30 must be loaded and ready before the tile is tapped; the null check
        // comes first so isReady is never called on null.
        TestServer.waitUntil(() -> AdHelper.getInstance().getAd(30) != null && AdHelper.getInstance().getAd(30).isReady());
        // serverUser returns the raw stored value, hence the cast; this count is the baseline for
        // the reward.
        int before = (Integer) serverUser(mServer, "reader@comicsite.example", "ticket");

        profile.getView().findViewById(R.id.ll_profile_ticket).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        TestServer.waitUntil(() -> true); // lets the click debouncing pass
        // The positive button of the offer dialog starts the ad whose reward pays the ticket.
        offer.findViewById(R.id.btn_message_dialog_positive).performClick();
        // the ticket dialog that follows the reward spins forever; Robolectric would step that
        // animation without end, so frames are not run from here on
        ShadowChoreographer.setPaused(true);

        // Polls until the local balance read with key 2 rises above the server's earlier ticket
        // count.
        TestServer.waitUntil(() -> UserInfoHelper.getInstance().getUserBalance(2) > before);
        int after = (Integer) serverUser(mServer, "reader@comicsite.example", "ticket");
        // The local balance and the page's ticket text must both equal the server's new count.
        assertEquals(after, UserInfoHelper.getInstance().getUserBalance(2));
        assertEquals(String.valueOf(after), profile.mTvProfileTicket.getText().toString());
        // The last dialog shown is the RechargeDialog that follows the reward.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
    }
}
