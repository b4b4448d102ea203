// Stand-in for InMobi's InMobiInterstitial: loads at once; shown, it is displayed, unlocks its rewards and is dismissed.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Collections;

public class InMobiInterstitial {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final InterstitialAdEventListener mListener;
    private boolean mIsReady;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        mListener = listener;
    }

    public void load() {
        mMainHandler.post(() -> {
            mIsReady = true;
            mListener.onAdLoadSucceeded(this);
        });
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Uses up the loaded ad.
     */
    public void show() {
        mIsReady = false;
        mMainHandler.post(() -> mListener.onAdDisplayed(this));
        mMainHandler.post(() -> mListener.onRewardsUnlocked(this, Collections.emptyMap()));
        mMainHandler.post(() -> mListener.onAdDismissed(this));
    }
}
