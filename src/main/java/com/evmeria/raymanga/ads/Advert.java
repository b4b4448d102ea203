/*
 * Wraps one ad placement: the constructor creates a channel for each configured SDK entry whose id
 * has an implementation for the placement's ad type, and load() runs a waterfall over those
 * channels. Each load round moves one channel, picked at random by weight, to the front, then
 * tries channels in list order, advancing on each onAdLoadFail callback until one succeeds or the
 * list runs out. The show and getBanner methods check the placement and the current channel, and
 * for full-screen types also per-day frequency limits stored through SPrefsUtils, before handing
 * off to the channel. As the channels' IAdListener, it logs events, forwards callbacks to the
 * caller's listener, and schedules a reload five seconds after an ad closes.
 */
package com.evmeria.raymanga.ads;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;

import com.evmeria.raymanga.ads.channels.AdChannelAdmobMediation;
import com.evmeria.raymanga.ads.channels.AdChannelRayManga;
import com.evmeria.raymanga.analycits.AdChannelEvents;
import com.evmeria.raymanga.analycits.AdPlaceEvents;
import com.evmeria.raymanga.api.model.AllyAdvert;
import com.evmeria.raymanga.api.model.PlaceAdvertDto;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.SPrefsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 广告实例类
 */
public class Advert implements IAdListener {
    private static final String TAG = "Advert";
    /**
     * Upper bound for mRetryCount; the counter rises after each fully failed round but stops at
     * this value.
     */
    private static final int MAX_RETRY = 5;
    /**
     * Delay in milliseconds before reloading after onAdClose, i.e. five seconds.
     */
    private static final int RETRY_LOAD_INTERVAL = 5000;

    // 存储每个广告类型对应的SDK实现
    private static SparseArray<Class<? extends BaseAdChannel>> mBannerChannelMap = new SparseArray<>();
    private static SparseArray<Class<? extends BaseAdChannel>> mInterstitialChannelMap = new SparseArray<>();
    private static SparseArray<Class<? extends BaseAdChannel>> mSplashChannelMap = new SparseArray<>();
    private static SparseArray<Class<? extends BaseAdChannel>> mRewardChannelMap = new SparseArray<>();
    private static SparseArray<Class<? extends BaseAdChannel>> mSmallBannerChannelMap = new SparseArray<>();

    // 广告渠道具体实例
    private List<BaseAdChannel> mAdChannelImplList = new ArrayList<>();

    // 当前工作的渠道实例
    private BaseAdChannel mAdChannelImpl;
    /**
     * True from doload() until the round ends in success or total failure; load() refuses to start
     * while it is set.
     */
    private boolean isLoading = false;
    /**
     * Set once an interstitial has been shown, which stops onAdLoadSuccess from auto-showing
     * again; no shown code resets it.
     */
    private boolean hasShown = false;
    /**
     * Copied from load()'s showInLoaded argument; only interstitial placements act on it.
     */
    private boolean mIsShowInLoaded = false;
    /**
     * Index of the next channel to try in mAdChannelImplList; while a channel is loading it
     * already points past that channel.
     */
    private int mLoadingAllyAdvertIndex = 0;
    /**
     * Sum of getProp() over the SDK entries that got a channel in the constructor; zero turns off
     * the weighted pick.
     */
    private int mAllyAdvertTotalProp = 0;

    private List<AllyAdvert> mAdvertSdkList;
    private PlaceAdvertDto mPlaceAdvertDto;
    private IAdListener mIAdListener;
    /**
     * Created with the no-argument constructor, so reloads are posted to the Looper of the thread
     * that built this Advert.
     */
    private Handler mDelayHandler;
    private RetryRunner mRetryRunner;
    private int mRetryCount;
    private Context mContext;

    static {
        // Keys are the SDK ids from AllyAdvert.getSdkId(). An SDK id missing from the map for a
        // placement's ad type gets no channel, and its weight is not counted. The classes are
        // built with newInstance(), so each needs an accessible no-argument constructor.
        mBannerChannelMap.put(7, AdChannelAdmobMediation.class);
        mBannerChannelMap.put(917, AdChannelRayManga.class);
        mInterstitialChannelMap.put(7, AdChannelAdmobMediation.class);
        mInterstitialChannelMap.put(917, AdChannelRayManga.class);
        mSplashChannelMap.put(917, AdChannelRayManga.class);
        mRewardChannelMap.put(7, AdChannelAdmobMediation.class);
        mSmallBannerChannelMap.put(7, AdChannelAdmobMediation.class);
    }

    /**
     * Posted by retryLoad. It calls doload() directly, so it skips load()'s isLoading guard, its
     * mRetryCount reset and its placement load event.
     */
    class RetryRunner implements Runnable {
        @Override
        public void run() {
            Logger.d(TAG, AdConstants.getPlaceName(getPlaceId()), "reloading");
            doload();
        }
    }

    /**
     * If either list or the place info is missing, the fields stay null, so load() reports 41001
     * and getPlaceId() returns 0. Any exception while creating or initialising channels is logged
     * and swallowed, which keeps only the channels added before it.
     */
    public Advert(Context context, @NonNull PlaceAdvertDto placeAdvertDto) {
        try {
            if (placeAdvertDto.getAllyAdvertList() == null || placeAdvertDto.getPlaceInfo() == null) {
                Logger.e(TAG, "create advert fail, placeAdvertDto is null");
                return;
            }

            mPlaceAdvertDto = placeAdvertDto;
            mAdvertSdkList = placeAdvertDto.getAllyAdvertList();
            mRetryCount = 0;
            mDelayHandler = new Handler();

            SparseArray<Class<? extends BaseAdChannel>> impClaPkgs = null;
            // Ad types 1 to 5 select the splash, interstitial, banner, reward and small-banner
            // maps; any other value leaves impClaPkgs null, so no channel is created.
            switch (placeAdvertDto.getPlaceInfo().getAdType()) {
                case 1:
                    impClaPkgs = mSplashChannelMap;
                    break;
                case 2:
                    impClaPkgs = mInterstitialChannelMap;
                    break;
                case 3:
                    impClaPkgs = mBannerChannelMap;
                    break;
                case 4:
                    impClaPkgs = mRewardChannelMap;
                    break;
                case 5:
                    impClaPkgs = mSmallBannerChannelMap;
                    break;
            }

            for (AllyAdvert allyAdvert : mAdvertSdkList) {
                if (impClaPkgs != null && impClaPkgs.get(allyAdvert.getSdkId()) != null) {
                    // Each matching SDK entry gets its own channel object, initialised with this
                    // Advert as its listener so its callbacks come back here.
                    BaseAdChannel adChannel = impClaPkgs.get(allyAdvert.getSdkId()).newInstance();
                    adChannel.init(placeAdvertDto.getPlaceInfo(), allyAdvert, this);
                    mAdChannelImplList.add(adChannel);
                    mAllyAdvertTotalProp += allyAdvert.getProp();
                }
            }

            Logger.d(TAG, "create advert", AdConstants.getPlaceName(getPlaceId()));
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }
    }

    public int getPlaceId() {
        // Falls back to 0 when the constructor returned early.
        return mPlaceAdvertDto != null && mPlaceAdvertDto.getPlaceInfo() != null ? mPlaceAdvertDto.getPlaceInfo().getPlaceId() : 0;
    }

    public int getDelayTime() {
        return mPlaceAdvertDto != null && mPlaceAdvertDto.getPlaceInfo() != null ? mPlaceAdvertDto.getPlaceInfo().getDelayTime() : 0;
    }

    /**
     * 判断当前是否可用
     *
     * @return 是否可用
     */
    public boolean isReady() {
        // Null before the first load and after every channel has failed, so readiness is false
        // then.
        if (mAdChannelImpl == null) {
            return false;
        }
        return mAdChannelImpl.isReady();
    }

    /**
     * 广告是否正在加载
     *
     * @return 是否正在加载
     */
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 设置广告回调
     *
     * @param listener
     */
    public void setListener(IAdListener listener) {
        mIAdListener = listener;
    }

    /**
     * 加载
     *
     * @param context
     */
    public void load(Context context, boolean showInLoaded) {
        // The placement load event is recorded even when the request is rejected below.
        AdPlaceEvents.loadAdPlace(getPlaceId());

        // A second load during a round is rejected with 41007 to the caller's listener, and the
        // running round is left as it is.
        if (isLoading) {
            Logger.d(TAG, AdConstants.getPlaceName(getPlaceId()), "is loading");
            if (mIAdListener != null) {
                mIAdListener.onAdLoadFail("41007");
            }
            return;
        }

        if (mPlaceAdvertDto == null) {
            Logger.d(TAG, AdConstants.getPlaceName(getPlaceId()), "not init");
            if (mIAdListener != null) {
                mIAdListener.onAdLoadFail("41001");
            }
            return;
        }

        mContext = context;
        mIsShowInLoaded = showInLoaded;

        // An already loaded channel is reported at once instead of being loaded again; this path
        // also reaches the interstitial auto-show in onAdLoadSuccess.
        if (isReady()) {
            Logger.d(TAG, mAdChannelImpl.getPrintName(), "already loaded");
            onAdLoadSuccess();
        } else {
            // A load started by the caller resets the failure counter to zero.
            mRetryCount = 0;
            doload();
        }
    }

    /**
     * 具体执行加载，先按渠道权重随机选出一个渠道放到首位，接着按照渠道列表依次加载
     */
    private void doload() {
        isLoading = true;
        // Each round starts from the first list entry with no current channel.
        mAdChannelImpl = null;
        mLoadingAllyAdvertIndex = 0;

        // 按权重随机选择优先渠道
        Collections.sort(mAdvertSdkList);
        Random rd = new Random(System.currentTimeMillis());
        BaseAdChannel selectedAdChannelImpl = null;

        if (mAllyAdvertTotalProp > 0) {
            int total = 0;
            // Example: channel weights 30 and 70 give a total of 100 and a draw in 0..99. A draw
            // of 45 misses the first range 0..29, total becomes 30, and the draw falls in 30..99,
            // so the second channel is picked.
            int max = rd.nextInt(mAllyAdvertTotalProp);
            for (BaseAdChannel adChannel : mAdChannelImplList) {
                if (max >= total && max < total + adChannel.getProportion()) {
                    selectedAdChannelImpl = adChannel;
                    break;
                }
                total += adChannel.getProportion();
            }

            // If no channel's range covers the draw, the order is left unchanged.
            if (selectedAdChannelImpl != null) {
                // Moving the pick to index 0 changes the shared list, so the new order carries
                // into later rounds until another pick replaces the head.
                mAdChannelImplList.remove(selectedAdChannelImpl);
                mAdChannelImplList.add(0, selectedAdChannelImpl);
            }
        }

        loadNextAdChannel();
    }

    /**
     * 按顺序从渠道实例列表中选择下一个渠道加载，所有渠道都失败时传递加载失败。
     */
    private void loadNextAdChannel() {
        try {
            if (mLoadingAllyAdvertIndex < mAdChannelImplList.size()) {
                mAdChannelImpl = mAdChannelImplList.get(mLoadingAllyAdvertIndex);
                Logger.d(TAG, AdConstants.getPlaceName(getPlaceId()), "select", mAdChannelImpl.getPrintName());

                // The index advances before the load starts, so a later onAdLoadFail from this
                // channel makes the next call try the following entry rather than repeat this one.
                mLoadingAllyAdvertIndex++;
                if (mAdChannelImpl.isReady()) {
                    Logger.d(TAG, mAdChannelImpl.getPrintName(), "already loaded");
                    onAdLoadSuccess();
                } else {
                    Logger.d(TAG, mAdChannelImpl.getPrintName(), "start load");
                    AdChannelEvents.loadAdChannel(getPlaceId(), mAdChannelImpl.getSdkId());
                    // The result comes back through this object's onAdLoadSuccess or onAdLoadFail,
                    // because the channel was initialised with it as listener.
                    mAdChannelImpl.load(mContext);
                }
            } else {
                // Clearing the channel when the list runs out makes every show method fail with
                // 41003 until a later round succeeds.
                mAdChannelImpl = null;
                onAllChannelsLoadFail("41003");
            }
        } catch (Exception ex) {
            Logger.e(TAG, ex);
            // onAdLoadFail logs against the channel that threw and then calls this method again,
            // so an exception moves on to the next channel instead of ending the round.
            onAdLoadFail("41002" + ex.getMessage());
        }
    }

    /**
     * 获取广告Banner控件
     *
     * @param context 上下文
     * @return Banner
     */
    public View getBanner(Context context) {
        // Banners skip the frequency and readiness checks that the full-screen types apply.
        AdPlaceEvents.showAdPlace(getPlaceId());

        if (mPlaceAdvertDto == null || mPlaceAdvertDto.getPlaceInfo() == null || mAdvertSdkList == null) {
            Logger.e(TAG, "advert not init");
            onAdImpressionFail("41001");
            return null;
        }

        if (mAdChannelImpl == null) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "no available channel");
            onAdImpressionFail("41003");
            return null;
        }

        // The type check comes after the channel check, so a wrong-type placement with no channel
        // reports 41003 rather than 41004.
        if (mPlaceAdvertDto.getPlaceInfo().getAdType() != 3) {
            Logger.e(TAG, "advert type not banner");
            onAdImpressionFail("41004");
            return null;
        }

        AdChannelEvents.showAdChannel(getPlaceId(), mAdChannelImpl.getSdkId());
        return mAdChannelImpl.getBanner(context);
    }

    /**
     * 获取广告小Banner控件
     *
     * @param context 上下文
     * @return Banner
     */
    public View getSmallBanner(Context context) {
        // Same checks as getBanner, except the placement must be ad type 5.
        AdPlaceEvents.showAdPlace(getPlaceId());

        if (mPlaceAdvertDto == null || mPlaceAdvertDto.getPlaceInfo() == null || mAdvertSdkList == null) {
            Logger.e(TAG, "advert not init");
            onAdImpressionFail("41001");
            return null;
        }

        if (mAdChannelImpl == null) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "no available channel");
            onAdImpressionFail("41003");
            return null;
        }

        if (mPlaceAdvertDto.getPlaceInfo().getAdType() != 5) {
            Logger.e(TAG, "advert type not small banner");
            onAdImpressionFail("41004");
            return null;
        }

        AdChannelEvents.showAdChannel(getPlaceId(), mAdChannelImpl.getSdkId());
        return mAdChannelImpl.getSmallBanner(context);
    }

    /**
     * 展现插屏广告
     *
     * @param context 上下文
     * @return 是否成功展现广告
     */
    public boolean showInterstitial(Context context) {
        AdPlaceEvents.showAdPlace(getPlaceId());

        if (mPlaceAdvertDto == null || mPlaceAdvertDto.getPlaceInfo() == null || mAdvertSdkList == null) {
            Logger.e(TAG, "advert not init");
            onAdImpressionFail("41001");
            return false;
        }

        if (mAdChannelImpl == null) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "no available channel");
            onAdImpressionFail("41003");
            return false;
        }

        if (mPlaceAdvertDto.getPlaceInfo().getAdType() != 2) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "advert type not interstitial");
            onAdImpressionFail("41004");
            return false;
        }

        // The frequency check runs before the readiness check, so a rate-limited placement reports
        // 41005 even when its channel is not ready.
        if (!checkIfCanShowAd()) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "show too frequently");
            onAdImpressionFail("41005");
            return false;
        }

        if (!mAdChannelImpl.isReady()) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "not ready");
            onAdImpressionFail("41006");
            return false;
        }

        AdChannelEvents.showAdChannel(getPlaceId(), mAdChannelImpl.getSdkId());
        boolean result = mAdChannelImpl.showInterstitial(context);
        // Only a successful show counts toward the daily limits; hasShown stops the auto-show in
        // onAdLoadSuccess from firing again.
        if (result) {
            recordAdShow();
            hasShown = true;
        }
        return result;
    }

    /**
     * 展现开屏广告
     *
     * @param activity 上下文
     * @return 是否成功展现广告
     */
    public boolean showSplash(Context activity) {
        AdPlaceEvents.showAdPlace(getPlaceId());

        if (mPlaceAdvertDto == null || mPlaceAdvertDto.getPlaceInfo() == null || mAdvertSdkList == null) {
            Logger.e(TAG, "advert not init");
            onAdImpressionFail("41001");
            return false;
        }

        if (mAdChannelImpl == null) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "no available channel");
            onAdImpressionFail("41003");
            return false;
        }

        if (mPlaceAdvertDto.getPlaceInfo().getAdType() != 1) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "advert type not splash");
            onAdImpressionFail("41004");
            return false;
        }

        if (!checkIfCanShowAd()) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "show too frequently");
            onAdImpressionFail("41005");
            return false;
        }

        if (!mAdChannelImpl.isReady()) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "not ready");
            onAdImpressionFail("41006");
            return false;
        }

        AdChannelEvents.showAdChannel(getPlaceId(), mAdChannelImpl.getSdkId());
        boolean result = mAdChannelImpl.showSplash(activity);
        // Unlike showInterstitial, a successful splash show does not set hasShown.
        if (result) {
            recordAdShow();
        }
        return result;
    }

    /**
     * 展现激励视频广告
     *
     * @param context 上下文
     * @return 是否成功展现广告
     */
    public boolean showReward(Context context) {
        AdPlaceEvents.showAdPlace(getPlaceId());

        if (mPlaceAdvertDto == null || mPlaceAdvertDto.getPlaceInfo() == null || mAdvertSdkList == null) {
            Logger.e(TAG, "advert not init");
            onAdImpressionFail("41001");
            return false;
        }

        if (mAdChannelImpl == null) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "no available channel");
            onAdImpressionFail("41003");
            return false;
        }

        if (mPlaceAdvertDto.getPlaceInfo().getAdType() != 4) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "advert type not reward");
            onAdImpressionFail("41004");
            return false;
        }

        if (!checkIfCanShowAd()) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "show too frequently");
            onAdImpressionFail("41005");
            return false;
        }

        if (!mAdChannelImpl.isReady()) {
            Logger.e(TAG, AdConstants.getPlaceName(getPlaceId()), "not ready");
            onAdImpressionFail("41006");
            return false;
        }

        AdChannelEvents.showAdChannel(getPlaceId(), mAdChannelImpl.getSdkId());
        boolean result = mAdChannelImpl.showReward(context);
        // Reward shows use the same per-placement daily record as the other full-screen types.
        if (result) {
            recordAdShow();
        }
        return result;
    }

    /**
     * 检查是否可以显示广告
     *
     * @return 是否可以显示广告
     */
    private boolean checkIfCanShowAd() {
        try {
            if (mPlaceAdvertDto == null || mPlaceAdvertDto.getPlaceInfo() == null || mAdvertSdkList == null) {
                return false;
            } else if (mPlaceAdvertDto.getPlaceInfo().getAdType() == 3 || mPlaceAdvertDto.getPlaceInfo().getAdType() == 5) {
                return true;
            } else {
                // With no stored record for this placement, showing is allowed.
                AdShowRecord record = SPrefsUtils.getAdShowRecord(getPlaceId());
                if (record == null) {
                    return true;
                } else {
                    String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                    // A record from another calendar day, compared as yyyyMMdd in the default
                    // locale, no longer limits anything.
                    if (!record.getRecordDate().equals(date)) {
                        return true;
                    } else if (record.getLastShowTime() >= System.currentTimeMillis() - mPlaceAdvertDto.getPlaceInfo().getIntervalTime() * 60 * 1000L) {
                        return false;
                    } else if (mPlaceAdvertDto.getPlaceInfo().getStintCount() != 0 && record.getShowCount() >= mPlaceAdvertDto.getPlaceInfo().getStintCount()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            // A record that cannot be read is deleted and this call refuses the show; the next
            // check then finds no record and allows it.
            SPrefsUtils.clearAdShowRecord(getPlaceId());
        }
        return false;
    }

    /**
     * 记录广告展示信息
     */
    private void recordAdShow() {
        try {
            // Banner shows are not recorded, which matches their exemption in checkIfCanShowAd.
            if (mPlaceAdvertDto.getPlaceInfo().getAdType() == 3 || mPlaceAdvertDto.getPlaceInfo().getAdType() == 5) {
                return;
            }
            AdShowRecord record = SPrefsUtils.getAdShowRecord(getPlaceId());
            Date currentTime = new Date();
            String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(currentTime);
            // A missing record or one from an earlier day is replaced, so the count restarts at 1
            // below.
            if (record == null || !record.getRecordDate().equals(date)) {
                record = new AdShowRecord();
            }
            record.setRecordDate(date);
            record.setShowCount(record.getShowCount() + 1);
            record.setLastShowTime(currentTime.getTime());
            SPrefsUtils.setAdShowRecord(getPlaceId(), record);
        } catch (Exception e) {
            Logger.e(TAG, e);
            SPrefsUtils.clearAdShowRecord(getPlaceId());
        }
    }

    /**
     * 销毁
     *
     * @param context 上下文
     */
    public void destroy(Context context) {
        // Cancels a pending reload first, so it cannot start loading channels that are being
        // destroyed.
        if (mDelayHandler != null && mRetryRunner != null) {
            mDelayHandler.removeCallbacks(mRetryRunner);
        }

        // Destroys every channel, not only the current one.
        if (mAdChannelImplList != null) {
            for (BaseAdChannel adChannel : mAdChannelImplList) {
                adChannel.destroy(context);
            }
        }
    }

    /**
     * 当所有渠道都尝试加载失败的时候
     */
    private void onAllChannelsLoadFail(String error) {
        // Ends the round so load() can start again; the caller's listener hears of the failure
        // before the placement event is logged.
        isLoading = false;
        if (mIAdListener != null) {
            mIAdListener.onAdLoadFail(error);
        }
        AdPlaceEvents.loadAdPlaceFail(getPlaceId(), error);
        // mRetryCount stops rising once it reaches MAX_RETRY.
        if (mRetryCount < MAX_RETRY) {
            mRetryCount++;
        }
    }

    @Override
    public void onAdLoadSuccess() {
        isLoading = false;
        if (mAdChannelImpl != null) {
            Logger.d(TAG, mAdChannelImpl.getPrintName(), "onAdLoadSuccess");
        }
        if (mIAdListener != null) {
            mIAdListener.onAdLoadSuccess();
        }

        // Auto-show runs only for interstitial placements loaded with showInLoaded, and only until
        // one interstitial has been shown; mContext is the context passed to the most recent
        // load().
        if (mIsShowInLoaded && mPlaceAdvertDto.getPlaceInfo().getAdType() == 2 && !hasShown) {
            showInterstitial(mContext);
        }
    }

    @Override
    public void onAdLoadFail(String error) {
        if (mAdChannelImpl != null) {
            Logger.d(TAG, mAdChannelImpl.getPrintName(), "onAdLoadFail:", error);
            AdChannelEvents.loadAdChannelFail(getPlaceId(), mAdChannelImpl.getSdkId(), error);
        }
        loadNextAdChannel();
    }

    @Override
    public void onAdImpression() {
        if (mAdChannelImpl != null) {
            Logger.d(TAG, mAdChannelImpl.getPrintName(), "onAdImpression");
        }
        if (mIAdListener != null) {
            mIAdListener.onAdImpression();
        }
    }

    @Override
    public void onAdImpressionFail(String error) {
        if (mAdChannelImpl != null) {
            Logger.d(TAG, mAdChannelImpl.getPrintName(), "onAdImpressionFail:", error);
            AdChannelEvents.showAdChannelFail(getPlaceId(), mAdChannelImpl.getSdkId(), error);
        }
        if (mIAdListener != null) {
            mIAdListener.onAdImpressionFail(error);
        }
        AdPlaceEvents.showAdPlaceFail(getPlaceId(), error);
    }

    @Override
    public void onAdClicked() {
        if (mAdChannelImpl != null) {
            Logger.d(TAG, mAdChannelImpl.getPrintName(), "onAdClicked");
            // The click is logged per channel only when a current channel exists, but the
            // placement click is always logged below.
            AdChannelEvents.clickAdChannel(getPlaceId(), mAdChannelImpl.getSdkId());
        }
        if (mIAdListener != null) {
            mIAdListener.onAdClicked();
        }
        AdPlaceEvents.clickAdPlace(getPlaceId());
    }

    @Override
    public void onAdClose() {
        if (mAdChannelImpl != null) {
            Logger.d(TAG, mAdChannelImpl.getPrintName(), "onAdClose");
        }
        if (mIAdListener != null) {
            mIAdListener.onAdClose();
        }
        // Every close schedules a reload after RETRY_LOAD_INTERVAL so that the next ad is
        // prepared; retryLoad skips banners.
        retryLoad(RETRY_LOAD_INTERVAL);
    }

    @Override
    public void onAdReward(String name, int value) {
        if (mAdChannelImpl != null) {
            Logger.d(TAG, mAdChannelImpl.getPrintName(), "onAdReward");
            // The reward name and value are passed unchanged to channel analytics, the caller's
            // listener and placement analytics.
            AdChannelEvents.getAdChannelReward(getPlaceId(), mAdChannelImpl.getSdkId(), name, value);
        }
        if (mIAdListener != null) {
            mIAdListener.onAdReward(name, value);
        }
        AdPlaceEvents.getAdReward(getPlaceId(), name, value);
    }

    /**
     * 重新加载
     */
    private void retryLoad(int delayTime) {
        // Only ad type 3 is skipped, so small-banner placements still reload after a close.
        if (mPlaceAdvertDto.getPlaceInfo().getAdType() == 3) {
            return;
        }

        try {
            if (mDelayHandler != null) {
                // Removing the previous runner keeps at most one reload pending.
                if (mRetryRunner != null) {
                    mDelayHandler.removeCallbacks(mRetryRunner);
                }
                mRetryRunner = new RetryRunner();
                mDelayHandler.postDelayed(mRetryRunner, delayTime);
            }
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }
    }
}
