package com.evmeria.raymanga.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.ads.AdsTestSupport;
import com.evmeria.raymanga.ads.channels.firstpart.AdActivity;
import com.evmeria.raymanga.utils.SPrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash ad (place 1, in-house channel) on the first launch: after the permission
 * dialog the launcher shows AdActivity with the advert image from the server, and skipping it
 * opens the main screen.
 */
public class SplashActivityAdsTest extends AppTestCase {

    @Test
    public void splashAdShowsAfterPermissionsAndSkipOpensMain() {
        mServer.getStore().putDiyAdvertGroup(AdsTestSupport.diyGroup(5, 50, 1, "Splash", "ad/splash1.png", 2, "1"));
        mServer.getStore().putPlaceAdvert(AdsTestSupport.placement(1, 1, 0, 0, 0, 0, 0, AdsTestSupport.ally(917, 10, "5")));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The user reads the permission dialog while the placements arrive.
        TestServer.waitUntil(() -> AdsTestSupport.hasPlacement(1));
        TestServer.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission_dialog_positive));
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(9502, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertNotNull(shadowOf(splash).getNextStartedActivity()); // the system's permission request
        shadowOf(app).grantPermissions(permissions);
        splash.onRequestPermissionsResult(9502, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        TestServer.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent adIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), adIntent.getComponent().getClassName());

        ActivityController<AdActivity> adController = Robolectric.buildActivity(AdActivity.class, adIntent).setup();
        AdActivity ad = adController.get();
        TextView skip = ad.findViewById(R.id.tv_ad_skip);
        ImageView image = ad.findViewById(R.id.iv_ad_img);
        // The advert image, downloaded from the image server, and the count-down.
        TestServer.waitUntil(() -> skip.getVisibility() == View.VISIBLE && image.getDrawable() != null);
        assertTrue(skip.getText().toString().endsWith(" | SKIP"));

        // Back is blocked; SKIP closes the ad and the launcher goes on to the main screen.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        TestServer.click(skip);
        assertTrue(ad.isFinishing());
        adController.pause().stop().destroy();
        TestServer.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, SPrefsUtils.getAdShowRecord(1).getShowCount());
    }
}
