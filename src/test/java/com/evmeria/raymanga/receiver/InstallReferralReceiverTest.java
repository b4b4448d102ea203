/*
 * Sends the install-referrer broadcast to the app's own package and runs the main looper so the
 * receiver handles it. It then reads Robolectric's captured log under two tags to check that each
 * analytics receiver got the referrer string unchanged.
 */
package com.evmeria.raymanga.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evmeria.raymanga.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Play Store's INSTALL_REFERRER broadcast reaches the app's receiver, which hands the
 * referrer to both analytics receivers (stand-ins that log it).
 */
public class InstallReferralReceiverTest extends AppTestCase {

    @Test
    public void installReferrerIsHandedToBothAnalyticsReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=test_campaign");

        // The broadcast is only queued here; the idle below delivers it.
        app.sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();

        // The first entry under each tag is the one checked.
        assertEquals("install referrer: utm_source=test_campaign",
                ShadowLog.getLogsForTag("CampaignTrackingReceiver").get(0).msg);
        assertEquals("install referrer: utm_source=test_campaign",
                ShadowLog.getLogsForTag("AppMeasurementReferrer").get(0).msg);
    }
}
