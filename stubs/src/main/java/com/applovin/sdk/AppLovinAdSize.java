// Stand-in for AppLovin's AppLovinAdSize: the ad formats a load can ask for.
package com.applovin.sdk;

public class AppLovinAdSize {

    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
