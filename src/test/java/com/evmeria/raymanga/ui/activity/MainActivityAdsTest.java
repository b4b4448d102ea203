package com.evmeria.raymanga.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.ads.Advert;
import com.evmeria.raymanga.ads.AdsTestSupport;
import com.evmeria.raymanga.ads.channels.firstpart.AdProfileBanner;
import com.evmeria.raymanga.api.model.MarketingBlockDto;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the main screen: the interstitial shown once loaded, AdMob banners in the
 * update list and among the home blocks, and the in-house profile banner with its link. The
 * rewarded video behind the bonus button plays in MainActivityBrowseTest's bonus test.
 */
public class MainActivityAdsTest extends AppTestCase {

    /** Launcher → main screen, as the app runs it, once the placements from the server are in. */
    private MainActivity launchMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Place 24 is only in the server's placements, not in the built-in defaults.
        TestServer.waitUntil(() -> AdsTestSupport.hasPlacement(24));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void enterMainInterstitialIsShownOnceLoaded() {
        mServer.getStore().putPlaceAdvert(AdsTestSupport.placement(10, 2, 5, 3, 0, 0, 0,
                AdsTestSupport.ally(7, 10, "ca-app-pub-0000000000000000/0000000010")));
        launchMain();

        TestServer.waitUntil(() -> SPrefsUtils.getAdShowRecord(10) != null);
        assertEquals(1, SPrefsUtils.getAdShowRecord(10).getShowCount());
    }

    @Test
    public void updateListShowsAdmobBanner() {
        MainActivity main = launchMain();

        String todaysBook = TestServer.BOOKS_OF_DAY.get(LocalDate.now().getDayOfWeek().getValue()).get(0);
        TestServer.waitUntil(() -> TestServer.findText(main.getWindow().getDecorView(), todaysBook) != null
                && AdsTestSupport.advertInList(main.getWindow().getDecorView()) != null);
        // The list row of the place-20 banner holds the AdMob banner view.
        Advert advert = AdsTestSupport.advertInList(main.getWindow().getDecorView());
        assertEquals(20, advert.getPlaceId());
        assertTrue(advert.getBanner(main) instanceof AdView);
    }

    @Test
    public void homeShowsAdmobBannerAmongItsBlocks() {
        MainActivity main = launchMain();
        ((ViewPager) main.findViewById(R.id.fxViewPager)).setCurrentItem(1);
        ListView home = main.findViewById(R.id.homeListView);

        // The home page's ad block (type 8) holds the small AdMob banner of place 28.
        TestServer.waitUntil(() -> adRow(home) >= 0);
        home.setSelection(adRow(home));
        TestServer.waitUntil(() -> {
            ViewGroup row = home.findViewById(R.id.ll_admob_banner_adview);
            return row != null && row.getChildCount() > 0;
        });
        ViewGroup row = home.findViewById(R.id.ll_admob_banner_adview);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertTrue(row.getChildAt(0) instanceof AdView);
    }

    /** The position of the home list's ad row, or -1 before the home page arrived. */
    private static int adRow(ListView home) {
        for (int i = 0; home.getAdapter() != null && i < home.getAdapter().getCount(); i++) {
            if (((MarketingBlockDto) home.getAdapter().getItem(i)).getInfo().getBlockType() == 8) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void profileInHouseBannerOpensItsBook() {
        MainActivity main = launchMain();
        main.mTabLayout.getTabAt(4).select();

        // The image shows a placeholder from the start; once the banner has its advert (640x160 in
        // the seed), the image takes the advert's height.
        TestServer.waitUntil(() -> {
            AdProfileBanner banner = AdsTestSupport.findView(main.getWindow().getDecorView(), AdProfileBanner.class);
            return banner != null && banner.findViewById(R.id.iv_ad_profile_banner).getLayoutParams().height == 160;
        });
        TestServer.click(AdsTestSupport.findView(main.getWindow().getDecorView(), AdProfileBanner.class)
                .findViewById(R.id.iv_ad_profile_banner));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), next.getComponent().getClassName());
    }
}
