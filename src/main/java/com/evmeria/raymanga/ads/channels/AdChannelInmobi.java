/*
 * Adapts the InMobi SDK as an ad channel for interstitial, splash and rewarded formats; both
 * banner sizes fail their load at once. The interstitial and the reward each get their own
 * InMobiInterstitial object, built on the first load from the same unit id parsed as a number.
 * Each later load calls load again on the existing object. SDK events go to the base channel's
 * hooks, and only the reward object also forwards unlocked rewards. Splash delegates to the
 * interstitial, and destroy releases nothing.
 */
package com.evmeria.raymanga.ads.channels;

import android.content.Context;
import android.view.View;

import com.evmeria.raymanga.ads.BaseAdChannel;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class AdChannelInmobi extends BaseAdChannel {

    /**
     * Serves both interstitial and splash calls.
     */
    private InMobiInterstitial mInMobiInterstitial;
    /**
     * A separate object from the interstitial even though both use getUnitId(). Only this object's
     * listener reports rewards.
     */
    private InMobiInterstitial mInMobiReward;

    @Override
    public String getChannelName() {
        return "Inmobi";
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
        // Fails synchronously with the fixed code "42001", so the banner getters always return
        // null.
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
        if (mInMobiInterstitial == null) {
            // The unit id must be a decimal number that fits in a long. Otherwise Long.parseLong
            // throws NumberFormatException, the field stays null and every later load tries again.
            mInMobiInterstitial = new InMobiInterstitial(context, Long.parseLong(getUnitId()), new InterstitialAdEventListener() {
                @Override
                public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                    onAdLoadSuccess();
                }

                @Override
                public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                    // The failure reason is the status message rather than a numeric code.
                    // String.valueOf turns a null message into "null".
                    onAdLoadFail(String.valueOf(inMobiAdRequestStatus.getMessage()));
                }

                @Override
                public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    AdChannelInmobi.this.onAdClicked();
                }

                @Override
                public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                    onAdImpression();
                }

                @Override
                public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                    onAdClose();
                }
            });
        }
        mInMobiInterstitial.load();
    }

    @Override
    public boolean isInterstitialReady(){
        // Before any loadInterstitial the field is null, so this returns false without asking the
        // SDK.
        if (mInMobiInterstitial != null && mInMobiInterstitial.isReady()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean showInterstitial(Context context){
        if (isInterstitialReady()) {
            mInMobiInterstitial.show();
            return true;
        }
        return false;
    }

    @Override
    public void loadReward(Context context) {
        if (mInMobiReward == null) {
            mInMobiReward = new InMobiInterstitial(context, Long.parseLong(getUnitId()), new InterstitialAdEventListener() {
                @Override
                public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                    onAdLoadSuccess();
                }

                @Override
                public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                    onAdLoadFail(String.valueOf(inMobiAdRequestStatus.getMessage()));
                }

                @Override
                public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    AdChannelInmobi.this.onAdClicked();
                }

                @Override
                public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                    onAdImpression();
                }

                @Override
                public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                    onAdClose();
                }

                @Override
                public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    // A reward is reported with an empty type and an amount of 0; the map of
                    // unlocked rewards is not read.
                    onAdReward("", 0);
                }
            });
        }
        mInMobiReward.load();
    }

    @Override
    public boolean isRewardReady() {
        if (mInMobiReward != null && mInMobiReward.isReady()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean showReward(Context context) {
        // Returns false without logging when nothing is loaded, unlike the Admob reward path.
        if (isRewardReady()) {
            mInMobiReward.show();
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
