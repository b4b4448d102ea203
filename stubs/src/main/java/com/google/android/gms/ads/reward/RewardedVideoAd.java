// Stand-in for AdMob's RewardedVideoAd: loads at once; a shown video plays to its end and grants one "coins" reward.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private static final String REWARD_TYPE = "coins";
    private static final int REWARD_AMOUNT = 1;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean mIsLoaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        mMainHandler.post(() -> {
            mIsLoaded = true;
            mListener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Uses up the loaded video: opened, started, completed, rewarded, closed.
     */
    public void show() {
        mIsLoaded = false;
        mMainHandler.post(() -> mListener.onRewardedVideoAdOpened());
        mMainHandler.post(() -> mListener.onRewardedVideoStarted());
        mMainHandler.post(() -> mListener.onRewardedVideoCompleted());
        mMainHandler.post(() -> mListener.onRewarded(new RewardItem(REWARD_TYPE, REWARD_AMOUNT)));
        mMainHandler.post(() -> mListener.onRewardedVideoAdClosed());
    }

    /**
     * Events not yet delivered are dropped.
     */
    public void destroy(Context context) {
        mMainHandler.removeCallbacksAndMessages(null);
        mIsLoaded = false;
    }
}
