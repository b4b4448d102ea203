// Stand-in for AppLovin's AppLovinAdService: every load is answered with a new ad on the main thread.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        mMainHandler.post(() -> listener.adReceived(new AppLovinAd()));
    }
}
