/*
 * Handles taps on the book-update notification: when AndroidUtils reports the app is not alive, it
 * starts the package's launch activity; otherwise it does nothing.
 */
package com.evmeria.raymanga.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.utils.AndroidUtils;

/**
 * 本地通知触发
 */
public class LaunchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AndroidUtils.isAppAlive(App.getInstance())) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(AndroidUtils.getPackageName(context));
            if (launchIntent != null) {
                // NEW_TASK is needed because the activity is started from a receiver's context
                // rather than an activity.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launchIntent);
            }
        }
    }
}
