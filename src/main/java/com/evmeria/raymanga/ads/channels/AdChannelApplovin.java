/*
 * Adapts the AppLovin SDK as an ad channel for interstitial, splash and rewarded formats; both
 * banner sizes fail their load at once and are never ready. An interstitial is fetched through the
 * SDK's ad service and kept in a field until it is shown. Showing clears that field, so each
 * loaded ad is displayed once. Rewarded ads use one incentivized-interstitial object, which is
 * preloaded and then asked whether it can display. Splash methods delegate to the interstitial and
 * share its stored ad.
 */
package com.evmeria.raymanga.ads.channels;

import android.content.Context;
import android.view.View;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.evmeria.raymanga.ads.BaseAdChannel;

import java.util.Map;

public class AdChannelApplovin extends BaseAdChannel {

    /**
     * Holds the most recently received interstitial. Non-null means ready, and showInterstitial
     * resets it to null.
     */
    private AppLovinAd mInterstitialAd;
    private AppLovinIncentivizedInterstitial mRewardPreload;

    @Override
    public String getChannelName() {
        return "AppLovin";
    }

    @Override
    public void  destroy(Context context){

    }

    @Override
    public View getBanner(Context context){
        return null;
    }

    @Override
    public void loadBanner(Context context) {
        // Reports failure synchronously with the fixed code "42001", so a caller waiting on a
        // banner load gets an immediate failure callback.
        onAdLoadFail("42001");
    }

    @Override
    public boolean isBannerReady(){
        return false;
    }

    @Override
    public View getSmallBanner(Context context){
        return null;
    }

    @Override
    protected void loadSmallBanner(Context context) {
        onAdLoadFail("42001");
    }

    @Override
    protected boolean isSmallBannerReady(){
        return false;
    }

    @Override
    public void loadInterstitial(Context context) {
        AppLovinSdk applovinSdk = AppLovinSdk.getInstance(context);
        // Each call requests a new ad. If a load completes while an earlier ad is still stored,
        // the newer ad replaces it.
        applovinSdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                mInterstitialAd = appLovinAd;
                onAdLoadSuccess();
            }

            @Override
            public void failedToReceiveAd(int i) {
                onAdLoadFail(String.valueOf(i));
            }
        });
    }

    @Override
    public boolean isInterstitialReady(){
        if (mInterstitialAd != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean showInterstitial(Context context){
        if (isInterstitialReady()) {
            // A new dialog with its own click and display listeners is built for every show, so
            // the impression and close events belong to the ad being shown now.
            AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
            dialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    onAdClicked();
                }
            });
            dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    onAdImpression();
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    onAdClose();
                }
            });
            dialog.showAndRender(mInterstitialAd);
            // Cleared right after showAndRender, so isInterstitialReady stays false until another
            // loadInterstitial succeeds. A second show call in between returns false.
            mInterstitialAd = null;
            return true;
        }
        return false;
    }

    @Override
    public void loadReward(Context context) {
        // The incentivized object is created once, and it is preloaded again on every call.
        if (mRewardPreload == null) {
            mRewardPreload = AppLovinIncentivizedInterstitial.create(context);
        }
        mRewardPreload.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                onAdLoadSuccess();
            }

            @Override
            public void failedToReceiveAd(int i) {
                onAdLoadFail(String.valueOf(i));
            }
        });
    }

    @Override
    public boolean isRewardReady() {
        // Readiness depends on the SDK's own display check, not on a stored ad as with the
        // interstitial.
        if (mRewardPreload != null && mRewardPreload.isAdReadyToDisplay()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean showReward(Context context) {
        if (isRewardReady()) {
            mRewardPreload.show(context, new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                    // The reward is reported with an empty type and an amount of 0. The
                    // over-quota, rejected, failed-validation and declined outcomes report
                    // nothing.
                    onAdReward("", 0);
                }

                @Override
                public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {

                }

                @Override
                public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {

                }

                @Override
                public void validationRequestFailed(AppLovinAd appLovinAd, int i) {

                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

                }
            }, null, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    onAdImpression();
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    onAdClose();
                }
            }, new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    onAdClicked();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void loadSplash(Context context) {
        loadInterstitial(context);
    }

    @Override
    public boolean isSplashReady() {
        return isInterstitialReady();
    }

    @Override
    public boolean showSplash(Context context) {
        return showInterstitial(context);
    }
}
