package com.evmeria.raymanga.ads;

/**
 * Ad lifecycle callbacks, passed from a channel (or an in-house ad view) up to its Advert and from
 * there to the screen that asked for the ad. Error texts are the SDK's code as a string, or one of
 * the app's own 41xxx/42xxx codes.
 */
public interface IAdListener {

    void onAdLoadSuccess();

    void onAdLoadFail(String error);

    void onAdImpression();

    void onAdImpressionFail(String error);

    void onAdClicked();

    void onAdClose();

    /**
     * @param name  reward type reported by the ad network
     * @param value reward amount reported by the ad network
     */
    void onAdReward(String name, int value);
}
