/*
 * Logs in and waits for the app to schedule its two alarms, then fires the first one. It checks
 * the notification, the list of notified book ids kept by SPrefsUtils, that a second delivery on
 * the same day adds nothing, and that tapping the notification starts the app. The notified id
 * stored by the first delivery is what suppresses the second.
 */
package com.evmeria.raymanga.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.ui.activity.SplashActivity;
import com.evmeria.raymanga.utils.SPrefsUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourite-update alarm fires, UpdateNotificationReceiver posts "Update: <book names>"
 * once per book and day, and its tap (LaunchReceiver) opens the app when it is not running.
 */
public class UpdateNotificationReceiverTest extends AppTestCase {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void favouriteUpdateAlarmNotifiesOnceAndTapOpensApp() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
        TestServer.login();
        // Login is what leads to the alarms being scheduled, and exactly two are expected.
        TestServer.waitUntil(() -> alarms.getScheduledAlarms().size() == 2);

        // The first alarm is Tuesday's: BOOKS_OF_DAY.get(2) is the single book Garden of Letters,
        // which matches the text checked below.
        ShadowAlarmManager.ScheduledAlarm tuesday = alarms.getScheduledAlarms().get(0);
        alarms.fireAlarm(tuesday);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Update", shadowOf(notification).getContentTitle().toString());
        assertEquals("Garden of Letters", shadowOf(notification).getContentText().toString());
        // The book's id is stored so the same book is not notified again that day.
        assertEquals(Collections.singletonList(2), SPrefsUtils.getNotifiedBookId());

        // The same book is not announced twice in a day (the fired alarm is gone; its broadcast again).
        tuesday.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());

        PendingIntent tap = notification.contentIntent;
        // Sending the tap's PendingIntent and running the looper should produce a started
        // activity.
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(mApp).getNextStartedActivity();
        // The tap leads to the launcher screen.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }
}
