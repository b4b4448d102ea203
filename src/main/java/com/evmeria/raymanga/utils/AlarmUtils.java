/*
 * Schedules and cancels one-shot wake-up alarms that broadcast to UpdateNotificationReceiver with
 * a list of updated books. Both methods build their PendingIntent from the same receiver class,
 * request code and action. A cancel call therefore has to pass the same code and action that were
 * used when the alarm was set, or it finds nothing to cancel.
 */
package com.evmeria.raymanga.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.db.model.UpdatedBookInfo;
import com.evmeria.raymanga.receiver.UpdateNotificationReceiver;

import java.util.ArrayList;
import java.util.List;

public class AlarmUtils {

    public static void setAlarm(long triggerAtMillis, List<UpdatedBookInfo> updatedBooks, int requestCode, String action) {
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        // The list is copied into a new ArrayList because putParcelableArrayListExtra takes that
        // type. It is stored under the key "updated_book_info".
        Intent updateNotifyIntent = new Intent(App.getInstance(), UpdateNotificationReceiver.class)
                .putParcelableArrayListExtra("updated_book_info", new ArrayList<UpdatedBookInfo>(updatedBooks))
                .setAction(action);
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its extras.
        // Setting again with the same code and action therefore swaps in the new book list, and
        // set() with that same PendingIntent replaces the earlier alarm.
        PendingIntent updateNotifyPendingIntent = PendingIntent.getBroadcast(App.getInstance(), requestCode, updateNotifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, updateNotifyPendingIntent);
    }

    public static void cancelAlarm(int requestCode, String action) {
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        Intent updateNotifyIntent = new Intent(App.getInstance(), UpdateNotificationReceiver.class)
                .setAction(action);
        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating an intent when
        // nothing matches. Extras play no part in the match, so the book list is not needed here.
        PendingIntent updateNotifyPendingIntent = PendingIntent.getBroadcast(App.getInstance(), requestCode, updateNotifyIntent,
                PendingIntent.FLAG_NO_CREATE);

        if (updateNotifyPendingIntent!=null) {
            alarmManager.cancel(updateNotifyPendingIntent);
        }
    }
}
