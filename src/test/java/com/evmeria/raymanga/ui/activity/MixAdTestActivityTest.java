/*
 * Tests MixAdTestActivity, a screen of buttons that load and show ads. open builds the screen and
 * waits until placement 24 is known, so the server's placements have arrived before any button is
 * used. The first test uses placements 11 and 30 and banner 1, checking readiness through
 * AdHelper, show counts through SPrefsUtils, and the banner row in the list adapter. The other
 * tests store in-house placements and advert groups in the server before open, then check the
 * AdBanner and AdDialog views, the activity their links start, and the analytics events found in
 * the log.
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.ads.AdHelper;
import com.evmeria.raymanga.ads.AdsTestSupport;
import com.evmeria.raymanga.ads.RecyclerViewDataModel;
import com.evmeria.raymanga.ads.channels.firstpart.AdBanner;
import com.evmeria.raymanga.ads.channels.firstpart.AdDialog;
import com.evmeria.raymanga.ui.adapter.MixAdTestAdapter;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad-mix test screen: its buttons load and show the AdMob interstitial, rewarded video
 * and list banner. With in-house placements given to the server, the same buttons run the
 * AdBanner and AdDialog with their links, and the analytics events.
 */
public class MixAdTestActivityTest extends AppTestCase {

    private MixAdTestActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixAdTestActivity.class);
        MixAdTestActivity activity = Robolectric.buildActivity(MixAdTestActivity.class, intent).setup().get();
        // Place 24 is only in the server's placements: the server has answered.
        TestServer.waitUntil(() -> AdsTestSupport.hasPlacement(24));
        return activity;
    }

    @Test
    public void buttonsLoadAndShowInterstitialRewardAndBanner() {
        MixAdTestActivity activity = open();

        TestServer.click(activity.findViewById(R.id.btn_adtest_load_interstitial1));
        // Loading finishes later, so the test waits for ad 11 to be ready before pressing show.
        TestServer.waitUntil(() -> AdHelper.getInstance().getAd(11).isReady());
        TestServer.click(activity.findViewById(R.id.btn_adtest_show_interstitial1));
        // One show raises the placement's recorded show count to 1. Placement 30 below is checked
        // the same way.
        assertEquals(1, SPrefsUtils.getAdShowRecord(11).getShowCount());

        TestServer.click(activity.findViewById(R.id.btn_adtest_load_reward));
        TestServer.waitUntil(() -> AdHelper.getInstance().getAd(30).isReady());
        TestServer.click(activity.findViewById(R.id.btn_adtest_show_reward));
        assertEquals(1, SPrefsUtils.getAdShowRecord(30).getShowCount());

        TestServer.click(activity.findViewById(R.id.btn_adtest_load_banner1));
        TestServer.click(activity.findViewById(R.id.btn_adtest_show_banner1));
        // Seven placeholder rows and the banner at its fixed position 3 (the rows lie below the
        // buttons, off the small test screen).
        RecyclerView list = activity.findViewById(R.id.rv_load_banner);
        // The adapter's data is read directly because the rows lie off the small test screen.
        List<?> rows = ((MixAdTestAdapter) list.getAdapter()).getData();
        assertEquals(8, rows.size());
        // Row 3 is the advert row, and its banner view is an AdMob AdView.
        assertTrue(((RecyclerViewDataModel) rows.get(3)).getAdvert().getBanner(activity) instanceof AdView);
    }

    @Test
    public void inHouseBannerShowsAdvertAndOpensItsWebLink() {
        // The advert group and placement 21 are stored before open, so the placements the screen
        // fetches already include them.
        mServer.getStore().putDiyAdvertGroup(AdsTestSupport.diyGroup(6, 60, 3, "Daily bonus", "ad/banner6.png",
                3, "http://h5.comicsite.example/download"));
        mServer.getStore().putPlaceAdvert(AdsTestSupport.placement(21, 3, 0, 0, 0, 1, 0, AdsTestSupport.ally(917, 10, "6")));
        MixAdTestActivity activity = open();

        TestServer.click(activity.findViewById(R.id.btn_adtest_load_banner2));
        TestServer.click(activity.findViewById(R.id.btn_adtest_show_banner2));
        // The banner counts as shown only when it exists, shows its "Daily bonus" title and its
        // image has been drawn, since the image loads after the view appears.
        TestServer.waitUntil(() -> {
            AdBanner banner = AdsTestSupport.findView(activity.getWindow().getDecorView(), AdBanner.class);
            return banner != null && TestServer.findText(banner, "Daily bonus") != null
                    && ((ImageView) banner.findViewById(R.id.iv_banner_ad_img)).getDrawable() != null;
        });
        // A click on the banner's container follows its link, which must start WebActivity.
        TestServer.click(AdsTestSupport.findView(activity.getWindow().getDecorView(), AdBanner.class)
                .findViewById(R.id.cl_banner_ad));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void inHouseDialogOpensItsLinkAndSendsAnalyticsEvents() {
        // Placement 12 is stored as an in-house advert before open, and the second interstitial
        // buttons use it.
        mServer.getStore().putPlaceAdvert(AdsTestSupport.placement(12, 2, 3, 60, 0, 0, 0, AdsTestSupport.ally(917, 10, "1")));
        MixAdTestActivity activity = open();

        TestServer.click(activity.findViewById(R.id.btn_adtest_load_interstitial2));
        TestServer.waitUntil(() -> AdHelper.getInstance().getAd(12).isReady());
        TestServer.click(activity.findViewById(R.id.btn_adtest_show_interstitial2));

        // The newest dialog is cast to AdDialog, which holds only if the advert dialog was the
        // last one shown.
        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(TestServer.findText(dialog.getWindow().getDecorView(), "Open wallet"));
        // Showing the dialog logs a ray_ad event with event_id=1, and the click below logs one
        // with event_id=2.
        assertTrue(hasFirebaseEvent("ray_ad", "ad_type=2", "ad_id=2", "place=12", "event_id=1"));

        // The wallet link of a logged-out user leads to the login screen.
        TestServer.click(dialog.findViewById(R.id.btn_ad_action));
        // The click closes the dialog before the next screen starts.
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hasFirebaseEvent("ray_ad", "ad_type=2", "ad_id=2", "place=12", "event_id=2"));
    }

    /** Whether the Firebase Analytics stand-in logged an event whose line holds all these parts. */
    private static boolean hasFirebaseEvent(String... parts) {
        // An item matches only if its message contains every part, in any order. With no parts the
        // first logged item matches, and with no log items the result is false.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
