/*
 * Exercises ad placement rules through AdHelper on the ad-mix test screen. Most tests put their
 * own placements into the stub server's store before the screen opens, and one uses the server's
 * seeded placements. Each then waits until AdHelper's placement table holds the place before
 * loading and showing interstitials. Results are checked through the show calls' return values,
 * the listener and the show record kept by SPrefsUtils, which is why limits are changed by
 * rewriting that record rather than by waiting.
 */
package com.evmeria.raymanga.ads;

import android.content.Intent;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.ui.activity.MixAdTestActivity;
import com.evmeria.raymanga.utils.SPrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of an ad placement (Advert, AdUtils, AdShowRecord), with the ad-mix test screen
 * loading the placements: the weighted channel pick and the next channel on a load failure, the
 * show interval and daily count, and the start delay after the first launch.
 */
public class AdvertTest extends AppTestCase {

    /**
     * Used as the unit id of the sdk 7 channels built with AdsTestSupport.ally.
     */
    private static final String ADMOB_UNIT = "ca-app-pub-0000000000000000/0000000099";

    /**
     * Builds the activity and runs it through setup, which is when the placements are requested,
     * so store changes must come before this call.
     */
    private MixAdTestActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixAdTestActivity.class);
        return Robolectric.buildActivity(MixAdTestActivity.class, intent).setup().get();
    }

    /**
     * Fails after the 20 s of TestServer.waitUntil if the place never becomes ready; if getAd
     * returns null for the place, the condition throws a NullPointerException instead.
     */
    private static void waitUntilLoaded(MixAdTestActivity activity, int placeId) {
        AdHelper.getInstance().loadAd(activity, placeId);
        TestServer.waitUntil(() -> AdHelper.getInstance().getAd(placeId).isReady());
    }

    /**
     * Weights are 10 for the in-house channel and 0 for the sdk 7 channel on place 11, so the pick
     * lands on the failing channel first and only the fallback can load.
     */
    @Test
    public void weightedPickFallsBackToNextChannelAndReportsWhenAllFail() {
        // Advert group 99 does not exist: the in-house channel fails to load. With all the weight
        // on it, it is always tried first.
        mServer.getStore().putPlaceAdvert(AdsTestSupport.placement(11, 2, 0, 0, 0, 0, 0,
                AdsTestSupport.ally(917, 10, "99"), AdsTestSupport.ally(7, 0, ADMOB_UNIT)));
        // Place 13 has only the failing channel, so once it fails there is nothing left to fall
        // back to.
        mServer.getStore().putPlaceAdvert(AdsTestSupport.placement(13, 2, 0, 0, 0, 0, 0,
                AdsTestSupport.ally(917, 10, "99")));
        MixAdTestActivity activity = open();
        // Place 13 appearing in AdHelper's table shows the answer carrying the stored placements
        // has been applied.
        TestServer.waitUntil(() -> AdsTestSupport.hasPlacement(13));

        waitUntilLoaded(activity, 11);
        // The show succeeds only because the sdk 7 channel took over after the in-house one
        // failed.
        assertTrue(AdHelper.getInstance().showInterstitial(activity, 11));

        // Holds the error handed to the listener so the wait condition can read it.
        AtomicReference<String> failure = new AtomicReference<>();
        AdHelper.getInstance().loadAd(activity, 13);
        // The listener is attached after loadAd. The test relies on the failure being reported
        // later, while waitUntil runs the looper.
        AdHelper.getInstance().setListener(13, new IAdListener() {
            @Override
            public void onAdLoadSuccess() {
            }

            @Override
            public void onAdLoadFail(String error) {
                failure.set(error);
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdImpressionFail(String error) {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdReward(String name, int value) {
            }
        });
        TestServer.waitUntil(() -> failure.get() != null);
        // The exact error string reported when every channel of the place has failed.
        assertEquals("41003", failure.get());
        assertFalse(AdHelper.getInstance().showInterstitial(activity, 13));
    }

    @Test
    public void showIntervalAndDailyCountLimitInterstitials() {
        // Place 11 of the server: at most 20 a day, 3 minutes apart.
        MixAdTestActivity activity = open();
        // Place 24 comes only from the server, so its presence shows the server's limits for place
        // 11 have replaced the defaults.
        TestServer.waitUntil(() -> AdsTestSupport.hasPlacement(24));
        waitUntilLoaded(activity, 11);
        assertTrue(AdHelper.getInstance().showInterstitial(activity, 11));
        assertEquals(1, SPrefsUtils.getAdShowRecord(11).getShowCount());

        waitUntilLoaded(activity, 11);
        // Shown moments ago, well inside the 3-minute interval, so the fresh load cannot be shown.
        assertFalse(AdHelper.getInstance().showInterstitial(activity, 11));

        AdShowRecord record = SPrefsUtils.getAdShowRecord(11);
        record.setLastShowTime(System.currentTimeMillis() - 4 * 60 * 1000L);
        record.setShowCount(20);
        SPrefsUtils.setAdShowRecord(11, record);
        // 4 minutes since the last show clears the 3-minute interval, but the count of 20 already
        // meets the daily cap of 20, so the show is still refused.
        assertFalse(AdHelper.getInstance().showInterstitial(activity, 11));

        // A new day starts the count again.
        record.setRecordDate(new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L)));
        SPrefsUtils.setAdShowRecord(11, record);
        // With the record dated yesterday, the count is reset before this show, so it ends at 1
        // rather than 21.
        assertTrue(AdHelper.getInstance().showInterstitial(activity, 11));
        assertEquals(1, SPrefsUtils.getAdShowRecord(11).getShowCount());
    }

    @Test
    public void placeWithStartDelayWaitsAfterFirstLaunch() {
        // Place 13 gets a 5-minute start delay and a single sdk 7 channel carrying all the weight.
        mServer.getStore().putPlaceAdvert(AdsTestSupport.placement(13, 2, 0, 0, 5, 0, 0,
                AdsTestSupport.ally(7, 10, ADMOB_UNIT)));
        MixAdTestActivity activity = open();
        TestServer.waitUntil(() -> AdsTestSupport.hasPlacement(13));

        // The app was first launched just now: the 5-minute delay holds the place back.
        AdHelper.getInstance().loadAd(activity, 13);
        // While the delay holds, loadAd does not start loading at all.
        assertFalse(AdHelper.getInstance().getAd(13).isLoading());
        assertFalse(AdHelper.getInstance().showInterstitial(activity, 13));

        // A first launch 6 minutes ago is past the 5-minute delay, so the next load goes ahead.
        SPrefsUtils.setFirstLaunchTime(System.currentTimeMillis() - 6 * 60 * 1000L);
        waitUntilLoaded(activity, 13);
        assertTrue(AdHelper.getInstance().showInterstitial(activity, 13));
    }
}
