/*
 * Forwards each install-referrer broadcast to two library receivers in turn, the Analytics
 * campaign tracker and then the app-measurement referrer receiver, creating a fresh instance of
 * each per broadcast.
 */
package com.evmeria.raymanga.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.measurement.AppMeasurementInstallReferrerReceiver;

public class InstallReferralReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new CampaignTrackingReceiver().onReceive(context,intent);
        new AppMeasurementInstallReferrerReceiver().onReceive(context, intent);
    }
}
