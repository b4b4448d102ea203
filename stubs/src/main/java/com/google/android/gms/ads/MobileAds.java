// Stand-in for AdMob's MobileAds: the SDK entry point; nothing to start.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static final String TAG = "MobileAds";

    public static void initialize(Context context, String applicationCode) {
        Log.d(TAG, "initialize " + applicationCode);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
