// Stand-in for AppLovin's AppLovinAd: one loaded ad, opaque to its users.
package com.applovin.sdk;

public class AppLovinAd {
}
