// Stand-in for AppLovin's AppLovinAdClickListener: a click on a shown ad.
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
