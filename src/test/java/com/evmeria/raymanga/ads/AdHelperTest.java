package com.evmeria.raymanga.ads;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.ui.activity.MixAdTestActivity;
import com.evmeria.raymanga.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher loads the ad placements from the server, which replace the built-in
 * defaults; when the server fails, the defaults stay.
 */
public class AdHelperTest extends AppTestCase {

    @Test
    public void launcherLoadsServerPlacementsInPlaceOfDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Place 24 is only on the server, place 12 only in the defaults.
        TestServer.waitUntil(() -> AdsTestSupport.hasPlacement(24));
        assertFalse(AdsTestSupport.hasPlacement(12));
        // The server's reward place has the AdMob channel (the default one has none the app maps).
        AdHelper.getInstance().loadAd(splash, 30);
        TestServer.waitUntil(() -> AdHelper.getInstance().getAd(30).isReady());
        assertTrue(AdHelper.getInstance().showRewardAd(splash, 30));
    }

    @Test
    public void serverFailureKeepsBuiltInDefaults() throws Exception {
        mServer.setHostDown("api1.comicsite.example", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixAdTestActivity.class);
        MixAdTestActivity activity = Robolectric.buildActivity(MixAdTestActivity.class, intent).setup().get();
        // All requests answered (here: the placements request failed).
        Field callbacks = ApiManger.class.getDeclaredField("mCallbackMap");
        callbacks.setAccessible(true);
        Map<?, ?> pending = (Map<?, ?>) callbacks.get(ApiManger.getInstance());
        TestServer.waitUntil(pending::isEmpty);

        // Place 12 is in the defaults only; place 24 only on the server, so it is not there.
        AdHelper.getInstance().loadAd(activity, 12);
        TestServer.waitUntil(() -> AdHelper.getInstance().getAd(12).isReady());
        assertTrue(AdHelper.getInstance().showInterstitial(activity, 12));
        AdHelper.getInstance().loadAd(activity, 24);
        assertNull(AdHelper.getInstance().getAd(24));
        assertFalse(AdHelper.getInstance().showInterstitial(activity, 24));
    }
}
