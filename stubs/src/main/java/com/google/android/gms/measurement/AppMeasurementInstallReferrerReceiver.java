// Stand-in for Firebase measurement's AppMeasurementInstallReferrerReceiver: logs the install referrer and records nothing.
package com.google.android.gms.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppMeasurementInstallReferrerReceiver extends BroadcastReceiver {

    private static final String TAG = "AppMeasurementReferrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "install referrer: " + intent.getStringExtra("referrer"));
    }
}
