/*
 * Wraps the Google Mobile Ads SDK as one ad channel. Each format (medium-rectangle banner, smart
 * small banner, interstitial and rewarded video) keeps one SDK object in a field, which its load
 * method creates on the first call and reuses afterwards. The listener attached at creation
 * forwards SDK events to the base channel's onAdLoadSuccess, onAdLoadFail, onAdImpression,
 * onAdClicked, onAdClose and onAdReward hooks. A new request is built on every load, with the
 * gender taken from UserInfoHelper. Splash has no object of its own and runs through the
 * interstitial, so the two share one ad.
 */
package com.evmeria.raymanga.ads.channels;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.evmeria.raymanga.ads.BaseAdChannel;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.UserInfoHelper;

public class AdChannelAdmob extends BaseAdChannel {
    public static final String TAG = "AdChannelAdmob";

    /**
     * Created by loadBanner on its first call and returned by getBanner as the view to display; it
     * stays null until then.
     */
    private AdView mBannerView;
    private AdView mSmallBannerView;
    /**
     * Shared by the interstitial and splash formats, because the splash methods delegate to the
     * interstitial ones.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected String getChannelName() {
        return "Admob";
    }


    @Override
    public void destroy(Context context) {
        // Each release is guarded because a format that was never loaded still has a null field.
        // The interstitial has no destroy call here.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        if (mSmallBannerView != null) {
            mSmallBannerView.destroy();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(context);
        }
    }

    @Override
    protected void loadBanner(Context context) {
        // The view and its listener are set up only once. Later calls send a new request on the
        // same view, so a caller can keep the view it has already attached.
        if (mBannerView == null) {
            mBannerView = new AdView(context);
            mBannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mBannerView.setAdUnitId(getUnitId());
            mBannerView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    onAdClose();
                }

                // The SDK's integer error code is passed on as a string; for example, code 3
                // becomes "3".
                @Override
                public void onAdFailedToLoad(int i) {
                    onAdLoadFail(String.valueOf(i));
                }

                @Override
                public void onAdLoaded() {
                    onAdLoadSuccess();
                }

                @Override
                public void onAdClicked() {
                    AdChannelAdmob.this.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    AdChannelAdmob.this.onAdImpression();
                }
            });
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request;
        // Only a user sex of exactly 1 requests male. Any other value, such as 0 or 2, falls to
        // female. Every format repeats this rule.
        if (UserInfoHelper.getInstance().getUserSex() == 1) {
            request = builder.setGender(AdRequest.GENDER_MALE).build();
        } else {
            request = builder.setGender(AdRequest.GENDER_FEMALE).build();
        }
        mBannerView.loadAd(request);
    }

    @Override
    protected void loadSmallBanner(Context context) {
        if (mSmallBannerView == null) {
            mSmallBannerView = new AdView(context);
            mSmallBannerView.setAdSize(AdSize.SMART_BANNER);
            mSmallBannerView.setAdUnitId(getUnitId());
            mSmallBannerView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    onAdClose();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    onAdLoadFail(String.valueOf(i));
                }

                @Override
                public void onAdLoaded() {
                    onAdLoadSuccess();
                }

                @Override
                public void onAdClicked() {
                    AdChannelAdmob.this.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    AdChannelAdmob.this.onAdImpression();
                }
            });
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request;
        if (UserInfoHelper.getInstance().getUserSex() == 1) {
            request = builder.setGender(AdRequest.GENDER_MALE).build();
        } else {
            request = builder.setGender(AdRequest.GENDER_FEMALE).build();
        }
        mSmallBannerView.loadAd(request);
    }

    /**
     * Returns true as soon as loadBanner has created the view, before the request finishes and
     * even if it fails. As a result, getBanner hands out the view once any load has started.
     */
    @Override
    protected boolean isBannerReady() {
        return mBannerView != null;
    }

    @Override
    protected boolean isSmallBannerReady() {
        return mSmallBannerView != null;
    }

    @Override
    public View getBanner(Context context) {
        if (!isBannerReady()) {
            Logger.d(TAG, new String[]{getChannelName(), "banner not loaded"});
            return null;
        }
        return mBannerView;
    }

    @Override
    public View getSmallBanner(Context context) {
        if (!isSmallBannerReady()) {
            Logger.d(TAG, new String[]{getChannelName(), "small banner not loaded"});
            return null;
        }
        return mSmallBannerView;
    }

    @Override
    protected void loadInterstitial(Context context) {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(getUnitId());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    onAdClose();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    onAdLoadFail(String.valueOf(i));
                }

                @Override
                public void onAdLoaded() {
                    onAdLoadSuccess();
                }

                @Override
                public void onAdClicked() {
                    AdChannelAdmob.this.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    AdChannelAdmob.this.onAdImpression();
                }
            });
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request;
        if (UserInfoHelper.getInstance().getUserSex() == 1) {
            request = builder.setGender(AdRequest.GENDER_MALE).build();
        } else {
            request = builder.setGender(AdRequest.GENDER_FEMALE).build();
        }
        mInterstitialAd.loadAd(request);
    }

    @Override
    protected boolean isInterstitialReady() {
        // Unlike the banners, the interstitial counts as ready only once the SDK reports a loaded
        // ad.
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    @Override
    public boolean showInterstitial(Context context) {
        if (!isInterstitialReady()) {
            Logger.d(TAG, new String[]{getChannelName(), "interstitial not loaded"});
            return false;
        }
        // Reached only after the loaded check. The true result means the ad was passed to the SDK
        // to show, not that the user saw it.
        mInterstitialAd.show();
        return true;
    }

    /**
     * Splash loads the interstitial object, so isSplashReady and isInterstitialReady always give
     * the same answer.
     */
    @Override
    protected void loadSplash(Context context) {
        loadInterstitial(context);
    }

    @Override
    protected boolean isSplashReady() {
        return isInterstitialReady();
    }

    @Override
    public boolean showSplash(Context context) {
        return showInterstitial(context);
    }

    @Override
    protected void loadReward(Context context) {
        if (mRewardedVideoAd == null) {
            // The rewarded ad receives its unit id on each loadAd call, not when it is created as
            // the other formats do.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    onAdLoadSuccess();
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    // An opened rewarded video counts as the impression. The started, completed
                    // and left-application events do nothing.
                    onAdImpression();
                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    onAdClose();
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // The reward type and amount come straight from the SDK's RewardItem.
                    onAdReward(rewardItem.getType(), rewardItem.getAmount());
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    onAdLoadFail(String.valueOf(i));
                }

                @Override
                public void onRewardedVideoCompleted() {

                }
            });
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request;
        if (UserInfoHelper.getInstance().getUserSex() == 1) {
            request = builder.setGender(AdRequest.GENDER_MALE).build();
        } else {
            request = builder.setGender(AdRequest.GENDER_FEMALE).build();
        }
        mRewardedVideoAd.loadAd(getUnitId(), request);
    }

    @Override
    protected boolean isRewardReady() {
        // Ready requires both the object and an SDK-reported loaded ad. Before the first
        // loadReward the field is null, so this returns false.
        return mRewardedVideoAd!=null && mRewardedVideoAd.isLoaded();
    }

    @Override
    public boolean showReward(Context context) {
        if (!isRewardReady()) {
            Logger.d(TAG, new String[]{getChannelName(), "reward not loaded"});
            return false;
        }
        // Returns true once show has been requested; the reward itself arrives later through
        // onRewarded.
        mRewardedVideoAd.show();
        return true;
    }
}
