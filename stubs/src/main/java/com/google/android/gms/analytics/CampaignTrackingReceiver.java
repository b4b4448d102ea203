// Stand-in for Google Analytics' CampaignTrackingReceiver: logs the install referrer and records nothing.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    private static final String TAG = "CampaignTrackingReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "install referrer: " + intent.getStringExtra("referrer"));
    }
}
