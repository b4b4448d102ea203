// Stand-in for AppLovin's AppLovinInterstitialAdDialog: showing an ad reports it displayed, then hidden.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AppLovinAdClickListener mAdClickListener;
    private AppLovinAdDisplayListener mAdDisplayListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdClickListener(AppLovinAdClickListener adClickListener) {
        mAdClickListener = adClickListener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
        mAdDisplayListener = adDisplayListener;
    }

    public void showAndRender(AppLovinAd ad) {
        // AppLovin renders the ad; this stub renders nothing and never reports clicks.
        mMainHandler.post(() -> mAdDisplayListener.adDisplayed(ad));
        mMainHandler.post(() -> mAdDisplayListener.adHidden(ad));
    }
}
