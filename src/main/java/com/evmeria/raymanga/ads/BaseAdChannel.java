/*
 * Keeps the placement and network entries given to init and turns each generic request into the
 * format hook that matches the placement's ad type: load goes to one of five load methods, and
 * isReady goes to the matching readiness check. The getters read both entries directly, so init
 * has to run before load, isReady, getPrintName or any getter, or they throw a
 * NullPointerException. Subclasses report SDK events by calling the onAd* methods here, which pass
 * them on to the listener unchanged.
 */
package com.evmeria.raymanga.ads;

import android.content.Context;
import android.view.View;

import com.evmeria.raymanga.api.model.AllyAdvert;
import com.evmeria.raymanga.api.model.PlaceAdvert;

/**
 * 广告渠道基类
 * <p>
 * One ad network inside a placement. Advert creates it by reflection (so it needs a public no-arg
 * constructor), then calls init with the placement, the network entry and itself as listener.
 * load and isReady pick the format from the placement's ad type; every onAd* callback a subclass
 * raises is passed on to that listener.
 */
public abstract class BaseAdChannel implements IAdListener {

    /**
     * Supplies the place id and the ad type that both switches branch on; it stays null until
     * init.
     */
    private PlaceAdvert mPlaceAdvert;
    /**
     * Supplies the sdk id, the unit id and the weight returned by getProportion.
     */
    private AllyAdvert mAllyAdvert;
    /**
     * May be null, in which case every forwarded callback is dropped without error.
     */
    private IAdListener mIAdListener;

    public BaseAdChannel() {
    }

    /**
     * A second call replaces all three references, but it leaves any state a subclass keeps from
     * earlier loads untouched.
     */
    public void init(PlaceAdvert placeAdvert, AllyAdvert allyAdvert, IAdListener listener) {
        mPlaceAdvert = placeAdvert;
        mAllyAdvert = allyAdvert;
        mIAdListener = listener;
    }

    /**
     * 加载广告，按广告位类型选择具体格式
     */
    public void load(Context context) {
        // The type is a plain int from the placement, so a value without a case here goes to the
        // default branch and not to any subclass.
        switch (getAdType()) {
            case AdConstants.AD_TYPE_SPLASH:
                loadSplash(context);
                break;
            case AdConstants.AD_TYPE_INTERSTITIAL:
                loadInterstitial(context);
                break;
            case AdConstants.AD_TYPE_BANNER:
                loadBanner(context);
                break;
            case AdConstants.AD_TYPE_REWARD:
                loadReward(context);
                break;
            case AdConstants.AD_TYPE_SMALL_BANNER:
                loadSmallBanner(context);
                break;
            // The failure goes through this object's own onAdLoadFail, so the listener sees it
            // just as it would see a failure reported by the network.
            default:
                // 42001: format not supported, as the channels report it.
                onAdLoadFail("42001");
                break;
        }
    }

    /**
     * 广告是否可用，按广告位类型选择具体格式
     */
    public boolean isReady() {
        // Mirrors the cases in load, so a type that load refuses is never reported as ready.
        switch (getAdType()) {
            case AdConstants.AD_TYPE_SPLASH:
                return isSplashReady();
            case AdConstants.AD_TYPE_INTERSTITIAL:
                return isInterstitialReady();
            case AdConstants.AD_TYPE_BANNER:
                return isBannerReady();
            case AdConstants.AD_TYPE_REWARD:
                return isRewardReady();
            case AdConstants.AD_TYPE_SMALL_BANNER:
                return isSmallBannerReady();
            default:
                return false;
        }
    }

    protected abstract String getChannelName();

    public abstract void destroy(Context context);

    protected abstract void loadBanner(Context context);

    protected abstract boolean isBannerReady();

    /**
     * The get and show methods are public and are not routed by ad type, so the caller must pick
     * the one that matches getAdType.
     */
    public abstract View getBanner(Context context);

    protected abstract void loadSmallBanner(Context context);

    protected abstract boolean isSmallBannerReady();

    public abstract View getSmallBanner(Context context);

    protected abstract void loadInterstitial(Context context);

    protected abstract boolean isInterstitialReady();

    public abstract boolean showInterstitial(Context context);

    protected abstract void loadReward(Context context);

    protected abstract boolean isRewardReady();

    public abstract boolean showReward(Context context);

    protected abstract void loadSplash(Context context);

    protected abstract boolean isSplashReady();

    public abstract boolean showSplash(Context context);

    /**
     * Log label, e.g. "reward AdmobMediation(ca-app-pub-.../...)".
     */
    public String getPrintName() {
        // Reads both entries through getPlaceId and getUnitId, so it needs init just like load
        // does.
        return AdConstants.getPlaceName(getPlaceId()) + " " + getChannelName() + "(" + getUnitId() + ")";
    }

    public int getPlaceId() {
        return mPlaceAdvert.getPlaceId();
    }

    public int getAdType() {
        return mPlaceAdvert.getAdType();
    }

    public int getSdkId() {
        return mAllyAdvert.getSdkId();
    }

    public String getUnitId() {
        return mAllyAdvert.getUnitId();
    }

    /**
     * 渠道权重
     */
    public int getProportion() {
        return mAllyAdvert.getProp();
    }

    /**
     * Each onAd* override below relays to the listener given to init with the same arguments, and
     * does nothing when that listener is null.
     */
    @Override
    public void onAdLoadSuccess() {
        if (mIAdListener != null) {
            mIAdListener.onAdLoadSuccess();
        }
    }

    @Override
    public void onAdLoadFail(String error) {
        if (mIAdListener != null) {
            mIAdListener.onAdLoadFail(error);
        }
    }

    @Override
    public void onAdImpression() {
        if (mIAdListener != null) {
            mIAdListener.onAdImpression();
        }
    }

    @Override
    public void onAdImpressionFail(String error) {
        if (mIAdListener != null) {
            mIAdListener.onAdImpressionFail(error);
        }
    }

    @Override
    public void onAdClicked() {
        if (mIAdListener != null) {
            mIAdListener.onAdClicked();
        }
    }

    @Override
    public void onAdClose() {
        if (mIAdListener != null) {
            mIAdListener.onAdClose();
        }
    }

    /**
     * The reward name and amount reach the listener exactly as the subclass passed them, with no
     * check or conversion.
     */
    @Override
    public void onAdReward(String name, int value) {
        if (mIAdListener != null) {
            mIAdListener.onAdReward(name, value);
        }
    }
}
