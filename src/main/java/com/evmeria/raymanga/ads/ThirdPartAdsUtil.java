package com.evmeria.raymanga.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * 第三方广告SDK初始化
 * <p>
 * Only AdMob is wired into Advert (sdk 7, AdChannelAdmobMediation), so it is the only SDK set up
 * here. The other channel classes (AppLovin, InMobi, Audience Network) are never registered.
 */
public final class ThirdPartAdsUtil {

    /**
     * AdMob app id. Placeholder of the same publisher as the unit ids in cache/DefaultValue
     * ("ca-app-pub-0000000000000000/..."); an app id uses "~" where a unit id uses "/".
     */
    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

    private ThirdPartAdsUtil() {
    }

    public static void init(Activity activity) {
        MobileAds.initialize(activity.getApplicationContext(), ADMOB_APP_ID);
    }

    /**
     * Called from every screen's onResume (BaseActivity through AdHelper). The AdMob objects are
     * private to each channel and none of the calls the channels make needs an activity resume,
     * so nothing is relayed.
     */
    public static void onResume(Activity activity) {
    }

    /**
     * Called from every screen's onPause; nothing to relay, as for onResume.
     */
    public static void onPause(Activity activity) {
    }
}
