/*
 * Tests SettingActivity's rows for logged-in and logged-out users, and the favourite-update
 * reminder toggle, observed through the alarms it leaves in Robolectric's AlarmManager. It also
 * tests TimeUtils' next-reminder time under faked time zones, the update check with a newer and
 * with the current version, and the language change that restarts the app through SplashActivity.
 * alarmActions turns the scheduled alarms into a set of weekday names, so a reminder state can be
 * compared with a plain set of day names. The language test swaps in NoExit for the length of one
 * click and restores the previous security manager afterwards.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.db.model.Weekday;
import com.evmeria.raymanga.ui.widget.LanguageDialog;
import com.evmeria.raymanga.ui.widget.UpdateDialog;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.HashSet;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evmeria.raymanga.TestServer.click;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page, the favourite-update reminder
 * toggle (one alarm per weekday a favourite updates on), the update check and the language change.
 */
public class SettingActivitySettingsTest extends AppTestCase {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Builds a new SettingActivity on each call; the update test opens a second one to see what
     * the page shows later.
     */
    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(mApp, SettingActivity.class)).setup().get();
    }

    /**
     * Each scheduled alarm holds a PendingIntent whose saved intent's action is compared with
     * weekday names. Being a set, the result shows which days are scheduled, not how many alarms
     * there are.
     */
    private Set<String> alarmActions() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        Set<String> actions = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    @Test
    public void loggedInSettingsOfferAccountRowsAndUpdateReminderToggle() {
        Set<String> favouriteDays = new HashSet<>();
        favouriteDays.add("Tuesday");
        favouriteDays.add("Friday");
        TestServer.login();
        // Garden of Letters, the favourite, updates on Tuesdays and Fridays.
        TestServer.waitUntil(() -> alarmActions().equals(favouriteDays));
        SettingActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_setting_logout).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_setting_book_update_notification).getVisibility());

        // Turning the toggle off both stores the preference and cancels every scheduled reminder.
        click(settings.findViewById(R.id.iv_setting_book_update_notification));
        assertFalse(SPrefsUtils.isShowBookUpdateNotification());
        assertTrue(alarmActions().isEmpty());

        // Turning it back on must schedule the same two weekdays again.
        click(settings.findViewById(R.id.iv_setting_book_update_notification));
        assertTrue(SPrefsUtils.isShowBookUpdateNotification());
        assertEquals(favouriteDays, alarmActions());

        // While logged in, this row opens UserInfoActivity; the logged-out test expects
        // LoginActivity from the same row.
        click(settings.findViewById(R.id.ll_setting_user_info));
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReminderForTodaysWeekdayRingsAtTheNextTenOClock() {
        // The current default zone is saved so that the finally block can restore it, because the
        // loop replaces it to fake the local time.
        TimeZone zone = TimeZone.getDefault();
        try {
            // In zones where it is 9:30 and 10:30 now, today's 10:00 is half an hour ahead, then
            // half an hour past, so next week's is due. Asked a few times, as a wrong answer can
            // hang on whether the clock ticks during the call.
            long[][] minutesNowAndAhead = {{570, 30}, {630, TimeUnit.DAYS.toMinutes(7) - 30}};
            // Ten rounds in all, alternating between the two cases, five of each.
            for (int i = 0; i < 5 * minutesNowAndAhead.length; i++) {
                long[] minutes = minutesNowAndAhead[i % minutesNowAndAhead.length];
                long now = System.currentTimeMillis();
                // Chooses the offset that makes the local time of day equal minutes[0]. For
                // example, if now falls exactly on midnight UTC, 570 minutes gives an offset of
                // 9.5 hours and the local clock reads 09:30; floorMod keeps the offset between
                // zero and just under one day.
                long offset = Math.floorMod(TimeUnit.MINUTES.toMillis(minutes[0]) - now, TimeUnit.DAYS.toMillis(1));
                // SimpleTimeZone with only a raw offset has no daylight saving, so the faked local
                // time cannot shift.
                TimeZone.setDefault(new SimpleTimeZone((int) offset, "local"));
                // getDayOfWeek() - 1 picks the Weekday constant for today, so the reminder asked
                // for falls on today's weekday.
                Weekday today = Weekday.values()[TimeUtils.getDayOfWeek() - 1];
                // The 5000 ms tolerance covers the time that passes between reading now and the
                // call. In the 10:30 case the expected gap is 10080 - 30 = 10050 minutes, that is,
                // next week's 10:00.
                assertEquals(TimeUnit.MINUTES.toMillis(minutes[1]), TimeUtils.getNextWeekdayTime(today) - now, 5000);
            }
        } finally {
            // Restores the saved zone even if an assertion failed, so that later tests see the
            // real one.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void loggedOutSettingsHideAccountRowsAndSendUserInfoToLogin() {
        // Without a login, both the logout button and the reminder row are hidden.
        SettingActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.btn_setting_logout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_setting_book_update_notification).getVisibility());

        click(settings.findViewById(R.id.ll_setting_user_info));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckShowsNewVersionAndOpensItsPage() {
        SettingActivity settings = openSettings();

        // The check goes to the stub server and the dialog appears asynchronously, hence the wait
        // for an UpdateDialog.
        click(settings.findViewById(R.id.ll_setting_check_update));

        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version 1.2.0", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        // The new version code offered by the server is stored in preferences.
        assertEquals(1110, SPrefsUtils.getNewVersionCode());

        // Update now opens WebActivity, passing the download page's address in its "url" extra.
        dialog.findViewById(R.id.btn_update_now).performClick();
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.comicsite.example/download", web.getStringExtra("url"));

        // A second settings page shows the new version's name in its row.
        TextView newVersion = openSettings().findViewById(R.id.tv_setting_new_version_code);
        assertEquals(View.VISIBLE, newVersion.getVisibility());
        assertEquals("1.2.0", newVersion.getText().toString());
    }

    @Test
    public void updateCheckSaysLatestVersionWhenAppRunsTheNewest() {
        // The app runs the server's newest version, 1110.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).versionCode = 1110;
        // With the installed versionCode set to 1110 before the page opens, the check finds
        // nothing newer.
        SettingActivity settings = openSettings();

        click(settings.findViewById(R.id.ll_setting_check_update));

        TestServer.waitUntil(() -> mApp.getString(R.string.latest_version).equals(TestServer.toastText()));
        // In this case only the toast appears; an UpdateDialog would mean the equal version was
        // treated as newer.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    /**
     * The language change ends with Process.killProcess, which Robolectric only records, and
     * System.exit, which would end the test JVM: a security manager turns that exit into an
     * exception (EventBus logs it) for the length of the click.
     */
    @Test
    public void changingLanguageSavesItAndRestartsThroughSplash() {
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.ll_setting_change_language));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LanguageDialog);

        SecurityManager before = System.getSecurityManager();
        // The previous manager is kept in before and put back in the finally block, so that only
        // this click runs under NoExit.
        System.setSecurityManager(new NoExit());
        try {
            click(dialog.findViewById(R.id.tv_language_indonesian));
        } finally {
            System.setSecurityManager(before);
        }

        // Picking Indonesian stores language id 1.
        assertEquals(1, SPrefsUtils.getLanguageId());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK together with NEW_TASK starts the splash screen in a fresh task with nothing
        // left behind it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Grants every permission and refuses only exit, so the JVM keeps running and everything else
     * behaves as if no manager were set.
     */
    private static final class NoExit extends SecurityManager {
        /**
         * Left empty so that every permission is granted, including setting the manager back in
         * the finally block; the inherited check would consult the access controller and could
         * refuse it.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here is what stops System.exit; the message keeps the exit status.
            throw new SecurityException("System.exit(" + status + ") blocked in test");
        }
    }
}
