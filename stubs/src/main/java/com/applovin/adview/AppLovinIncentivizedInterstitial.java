// Stand-in for AppLovin's AppLovinIncentivizedInterstitial: a rewarded ad that preloads at once and, shown, is displayed, verified and hidden.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AppLovinAd mPreloadedAd;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        // AppLovin fetches over the network and can fail; this stub always delivers an ad next
        // main-loop turn.
        mMainHandler.post(() -> {
            mPreloadedAd = new AppLovinAd();
            listener.adReceived(mPreloadedAd);
        });
    }

    public boolean isAdReadyToDisplay() {
        return mPreloadedAd != null;
    }

    /**
     * Uses up the preloaded ad. No playback events are sent.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener videoPlaybackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd ad = mPreloadedAd;
        mPreloadedAd = null;
        mMainHandler.post(() -> displayListener.adDisplayed(ad));
        // The reward always verifies here; no ad is shown.
        mMainHandler.post(() -> rewardListener.userRewardVerified(ad, Collections.emptyMap()));
        mMainHandler.post(() -> displayListener.adHidden(ad));
    }
}
