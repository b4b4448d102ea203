// Stand-in for AdMob's InterstitialAd: loads at once; show() counts an impression and closes straight away.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mIsLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // AdMob throws when the unit id is unset; this stub ignores it and always loads.
        mMainHandler.post(() -> {
            mIsLoaded = true;
            mAdListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Uses up the loaded ad.
     */
    public void show() {
        mIsLoaded = false;
        mMainHandler.post(() -> mAdListener.onAdImpression());
        mMainHandler.post(() -> mAdListener.onAdClosed());
    }
}
