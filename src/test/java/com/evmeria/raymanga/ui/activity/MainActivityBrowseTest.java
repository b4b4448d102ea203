package com.evmeria.raymanga.ui.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.BrowseSupport;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.requests.AddRewardsRequest;
import com.evmeria.raymanga.api.requests.GetAllPlaceAdvertRequest;
import com.evmeria.raymanga.api.response.AddRewardsResponse;
import com.evmeria.raymanga.cache.ACache;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.ui.widget.NoticeDialog;
import com.evmeria.raymanga.ui.widget.RateDialog;
import com.evmeria.raymanga.ui.widget.RechargeDialog;
import com.evmeria.raymanga.ui.widget.UpdateDialog;
import com.evmeria.raymanga.ui.widget.VipDialog;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.smile.lifeful.OnLoadListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static com.evmeria.raymanga.BrowseSupport.assertStarted;
import static com.evmeria.raymanga.TestServer.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's toolbar, tabs and back key, the unread-message badge, and the prompts
 * and ads it shows when it comes to the front.
 */
public class MainActivityBrowseTest extends AppTestCase {

    /** A tab, the toolbar icons, the avatar (login, then the profile tab) and two back presses to quit. */
    @Test
    public void toolbarIconsAvatarAndTwoBackPressesToQuit() {
        MainActivity main = startMain().get();
        main.mTabLayout.getTabAt(3).select();
        assertEquals(3, main.mViewPager.getCurrentItem());

        click(main.findViewById(R.id.iv_toolbar_message));
        assertStarted(main, MessageActivity.class);
        click(main.findViewById(R.id.iv_toolbar_search));
        assertStarted(main, SearchActivity.class);
        click(main.findViewById(R.id.iv_toolbar_daily_task));
        assertStarted(main, LoginActivity.class);
        click(main.findViewById(R.id.iv_toolbar_avatar_view));
        assertStarted(main, LoginActivity.class);

        TestServer.login();
        click(main.findViewById(R.id.iv_toolbar_avatar_view));
        TestServer.waitUntil(() -> main.mViewPager.getCurrentItem() == 4);
        assertEquals(4, main.mTabLayout.getSelectedTabPosition());
        click(main.findViewById(R.id.iv_toolbar_daily_task));
        assertStarted(main, DailyTaskActivity.class);

        main.onBackPressed();
        assertEquals(main.getString(R.string.main_tip_tap_back_again_to_quit), TestServer.toastText());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Unread = notices + own messages - ids marked read; the count reaches the profile tab. */
    @Test
    public void unreadMessageCountLeavesOutReadMessages() {
        new DBHelper(RuntimeEnvironment.getApplication()).addReadMessageId("n1");
        TestServer.login();
        MainActivity main = startMain().get();

        // notices n1, n2 and the user's message u1, of which n1 is read
        TextView count = main.findViewById(R.id.tv_profile_message_count);
        TestServer.waitUntil(() -> "2".contentEquals(count.getText()));
    }

    /** The version check at start stores the newer version; the next time main shows, so does the dialog. */
    @Test
    public void newerVersionIsOfferedWhenMainComesBack() {
        ActivityController<MainActivity> controller = startMain();
        TestServer.waitUntil(() -> SPrefsUtils.getNewVersionCode() == 1110);
        assertEquals("1.2.0", SPrefsUtils.getNewVersionName());

        UpdateDialog dialog = resumeUntil(controller, UpdateDialog.class);
        assertNotNull(TestServer.findText(dialog.getWindow().getDecorView(), "New version 1.2.0"));
        click(dialog.findViewById(R.id.btn_update_now));
        Intent web = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    }

    /** A notice configured in Remote Config shows in its time window and is counted. */
    @Test
    public void remoteNoticeShowsAndIsRecorded() {
        configureNotice();

        ActivityController<MainActivity> controller = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
        assertNotNull(TestServer.findText(dialog.getWindow().getDecorView(), "Servers rest tonight."));
        assertTrue(SPrefsUtils.getNoticeRecord().startsWith("m1_1_"));

        // the action closes it; with a limit of 1 it does not come back
        click(dialog.findViewById(R.id.btn_notice_action));
        assertFalse(dialog.isShowing());
        controller.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A VIP that ends within two days is announced; the dialog leads to the wallet. */
    @Test
    public void vipEndingSoonIsAnnounced() {
        SPrefsUtils.setLanguageId(1);
        TestServer.login();
        // one day of VIP through the server's reward endpoint, then a fresh login to receive it
        boolean[] added = new boolean[1];
        ApiManger.getInstance().postRequest(new AddRewardsRequest("vip-test", 4, 1), new OnLoadListener<AddRewardsResponse>() {
            @Override
            public void onSuccess(AddRewardsResponse response) {
                added[0] = true;
            }

            @Override
            public void onError(String message) {
            }
        });
        TestServer.waitUntil(() -> added[0]);
        UserInfoHelper.getInstance().logout();
        TestServer.login();
        assertEquals(1, UserInfoHelper.getInstance().getVipRemainsDay());

        ActivityController<MainActivity> controller = startMain();
        VipDialog dialog = resumeUntil(controller, VipDialog.class);
        click(dialog.findViewById(R.id.btn_vip_dialog_positive));
        assertStarted(controller.get(), WalletActivity.class);
        assertTrue(SPrefsUtils.getVipNotice().startsWith("1_"));
    }

    /** Once the next rate time has passed and two minutes have gone by, the rate prompt shows. */
    @Test
    public void ratePromptLeadsToTheStore() throws Exception {
        ActivityController<MainActivity> controller = startMainUntilRatePrompt();

        RateDialog dialog = resumeUntil(controller, RateDialog.class);
        click(dialog.findViewById(R.id.btn_rate));
        assertTrue(SPrefsUtils.isRated());
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(store.getDataString().contains("id=com.evmeria.raymanga"));
    }

    /** Once the rate prompt is closed by one of its buttons, the next prompt due shows again. */
    @Test
    public void promptsShowAgainAfterTheRatePromptsButton() throws Exception {
        ActivityController<MainActivity> controller = startMainUntilRatePrompt();
        click(resumeUntil(controller, RateDialog.class).findViewById(R.id.btn_rate));

        configureNotice();
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The bonus button plays the reward video (place 30 from the server's config)
     * and adds a ticket.
     */
    @Test
    public void bonusButtonPlaysRewardVideoAndAddsTicket() {
        MainActivity main = startMainThroughSplash();
        TestServer.login();
        assertEquals(5, UserInfoHelper.getInstance().getUserBalance(2));

        main.findViewById(R.id.fab_main_bonus_bg).performClick();
        // the dialog that shows the gain turns its picture for ever, so from then on the main looper
        // is never idle: tasks are run one at a time until it is up
        runTasksUntil(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_recharge_count)).getText().toString());
        assertEquals(6, UserInfoHelper.getInstance().getUserBalance(2));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Logged out, the bonus button asks for a login first. */
    @Test
    public void bonusButtonAsksGuestToLogIn() {
        MainActivity main = startMain().get();
        click(main.findViewById(R.id.fab_main_bonus_bg));
        assertEquals(main.getString(R.string.please_login), TestServer.toastText());
        assertStarted(main, LoginActivity.class);
    }

    /** Coming back to main shows interstitial 13, not on the first resume. */
    @Test
    public void interstitialShowsWhenReturningToMain() {
        startMainThroughSplash();
        assertEquals(null, SPrefsUtils.getAdShowRecord(13));

        dismissShownDialog();
        mMainController.pause().resume();
        TestServer.waitUntil(() -> SPrefsUtils.getAdShowRecord(13) != null);
        assertEquals(1, SPrefsUtils.getAdShowRecord(13).getShowCount());
    }

    // ---- helpers ----

    private ActivityController<MainActivity> mMainController;

    private ActivityController<MainActivity> startMain() {
        mMainController = BrowseSupport.startMain();
        return mMainController;
    }

    /**
     * The launcher path, as in StartTest, so that SplashActivity loads the ad placements; main is
     * built once the server's placements have arrived (they replace the built-in ones).
     */
    private MainActivity startMainThroughSplash() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TestServer.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        GetAllPlaceAdvertRequest placements = new GetAllPlaceAdvertRequest();
        TestServer.waitUntil(() -> ACache.get(app, "Api").getAsBinary(placements.getUrl(), placements.getCacheKey()) != null);
        long settle = System.currentTimeMillis() + 300;
        TestServer.waitUntil(() -> System.currentTimeMillis() > settle);
        mMainController = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        return mMainController.get();
    }

    private static void runTasksUntil(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            if (looper.isIdle()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                looper.runOneTask();
            }
        }
    }

    /** Brings main back to the front until it shows a dialog of the given class, closing the others. */
    /** A notice in Remote Config, shown once within the hour around now. */
    private static void configureNotice() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        String notice = "{\"title\":\"Maintenance\",\"context\":\"Servers rest tonight.\",\"actionText\":\"OK\","
                + "\"tag\":\"m1\",\"startTime\":\"" + format.format(new Date(System.currentTimeMillis() - 3600000L))
                + "\",\"endTime\":\"" + format.format(new Date(System.currentTimeMillis() + 3600000L))
                + "\",\"language\":0,\"limit\":1,\"interval\":0,\"closeable\":true}";
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("remote_notice", notice));
    }

    /**
     * Starts main with the next rate time passed, closes the update prompt and moves the launch
     * time two minutes back, so that the next resumes lead to the rate prompt.
     */
    private ActivityController<MainActivity> startMainUntilRatePrompt() throws Exception {
        SPrefsUtils.setNextShowRateTime(System.currentTimeMillis() - 1000);
        ActivityController<MainActivity> controller = startMain();
        TestServer.waitUntil(() -> SPrefsUtils.getNewVersionCode() == 1110);
        controller.pause().resume();
        dismissShownDialog();
        controller.pause().resume();
        Field launchTime = MainActivity.class.getDeclaredField("mLaunchTime");
        launchTime.setAccessible(true);
        assertTrue((long) launchTime.get(controller.get()) > 0);
        // two minutes since the launch time was taken
        launchTime.set(controller.get(), (long) launchTime.get(controller.get()) - 121000L);
        return controller;
    }

    private <T extends Dialog> T resumeUntil(ActivityController<MainActivity> controller, Class<T> type) {
        for (int i = 0; i < 4; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
            dismissShownDialog();
            controller.pause().resume();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void dismissShownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        TestServer.waitUntil(() -> true);
    }
}
