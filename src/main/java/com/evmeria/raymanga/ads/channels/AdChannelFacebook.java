/*
 * Adapts the Facebook Audience Network SDK as an ad channel for interstitial, splash and rewarded
 * video; banner and small banner fail at once with a fixed code and are never ready. The
 * interstitial and rewarded objects are created with the channel's unit id on their first load and
 * reused after that, with each later load sending a new request on the same object. An ad is ready
 * only when the SDK reports it loaded and not invalidated. SDK errors are split by code into load
 * failures and impression failures before they reach the base channel.
 */
package com.evmeria.raymanga.ads.channels;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;
import com.evmeria.raymanga.ads.BaseAdChannel;
import com.evmeria.raymanga.log.Logger;

public class AdChannelFacebook extends BaseAdChannel {
    private static final String TAG = "AdChannelFacebook";

    /**
     * Shared by the interstitial and splash formats. It is created once, with the unit id in
     * effect at the first load.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedAd;

    @Override
    public String getChannelName() {
        return "Facebook";
    }

    @Override
    public void destroy(Context context){
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (mRewardedAd != null) {
            mRewardedAd.destroy();
        }
    }

    @Override
    public View getBanner(Context context){
        return null;
    }

    @Override
    public boolean isBannerReady(){
        return false;
    }

    @Override
    public void loadBanner(Context context) {
        // Fails synchronously with the fixed code "42001", since this channel has no banner
        // object.
        onAdLoadFail("42001");
    }

    @Override
    public View getSmallBanner(Context context){
        return null;
    }

    @Override
    protected boolean isSmallBannerReady(){
        return false;
    }

    @Override
    protected void loadSmallBanner(Context context) {
        onAdLoadFail("42001");
    }

    @Override
    public void loadInterstitial(Context context) {
        // The listener is attached only at creation, so it handles every later load and show on
        // this object.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(context, getUnitId());
            mInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Codes 2001 and 3001 count as impression failures. 1000, 1001, 1002, 2000
                    // and any other error code count as load failures.
                    if (adError.getErrorCode() == 1000 ||
                            adError.getErrorCode() == 1001 ||
                            adError.getErrorCode() == 1002 ||
                            adError.getErrorCode() == 2000) {
                        // The first and last branches both report a load failure. For example,
                        // code 1001 and an unlisted code such as 7000 end the same way, and only
                        // 2001 or 3001 change the outcome.
                        onAdLoadFail(String.valueOf(adError.getErrorCode()));
                    } else if (adError.getErrorCode() == 2001 ||
                            adError.getErrorCode() == 3001) {
                        onAdImpressionFail(String.valueOf(adError.getErrorCode()));
                    } else {
                        onAdLoadFail(String.valueOf(adError.getErrorCode()));
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    onAdLoadSuccess();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdChannelFacebook.this.onAdClicked();
                }

                // Impressions come only from this logging callback; onInterstitialDisplayed below
                // does nothing.
                @Override
                public void onLoggingImpression(Ad ad) {
                    onAdImpression();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    onAdClose();
                }
            });
        }
        mInterstitialAd.loadAd();
    }

    @Override
    public boolean isInterstitialReady(){
        // An ad that loaded but was later invalidated counts as not ready, so show is never called
        // on it.
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean showInterstitial(Context context){
        if (isInterstitialReady()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public void loadReward(Context context) {
        if (mRewardedAd == null) {
            mRewardedAd = new RewardedVideoAd(context, getUnitId());
            mRewardedAd.setAdListener(new RewardedVideoAdExtendedListener() {
                @Override
                public void onRewardedVideoActivityDestroyed() {

                }

                // Completing the video reports the reward, with an empty type and an amount of 0.
                @Override
                public void onRewardedVideoCompleted() {
                    onAdReward("", 0);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    onAdImpression();
                }

                @Override
                public void onRewardedVideoClosed() {
                    onAdClose();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The same error-code split as the interstitial applies; all other codes are
                    // reported as load failures.
                    if (adError.getErrorCode() == 1000 ||
                            adError.getErrorCode() == 1001 ||
                            adError.getErrorCode() == 1002 ||
                            adError.getErrorCode() == 2000) {
                        onAdLoadFail(String.valueOf(adError.getErrorCode()));
                    } else if (adError.getErrorCode() == 2001 ||
                            adError.getErrorCode() == 3001) {
                        onAdImpressionFail(String.valueOf(adError.getErrorCode()));
                    } else {
                        onAdLoadFail(String.valueOf(adError.getErrorCode()));
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    onAdLoadSuccess();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdChannelFacebook.this.onAdClicked();
                }
            });
        }
        mRewardedAd.loadAd();
    }

    @Override
    public boolean isRewardReady() {
        if (mRewardedAd != null && mRewardedAd.isAdLoaded() && !mRewardedAd.isAdInvalidated()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean showReward(Context context) {
        if (isRewardReady()) {
            mRewardedAd.show();
            return true;
        }
        // Only the rewarded path logs when no ad is ready; showInterstitial returns false without
        // a log.
        Logger.d(TAG, new String[]{getChannelName(), "reward not loaded"});
        return false;
    }

    @Override
    public void loadSplash(Context context) {
        // Splash uses the interstitial object, so isSplashReady and isInterstitialReady always
        // give the same answer.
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
