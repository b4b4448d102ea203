// Stand-in for AppLovin's AppLovinSdk: one instance per process holding the ad service.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static AppLovinSdk sInstance;

    private final AppLovinAdService mAdService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public AppLovinAdService getAdService() {
        return mAdService;
    }
}
