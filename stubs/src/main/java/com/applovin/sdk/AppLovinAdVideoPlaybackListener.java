// Stand-in for AppLovin's AppLovinAdVideoPlaybackListener: a type only; the one caller passes null and no playback events are sent.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
