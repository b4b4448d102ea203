/*
 * Keeps one shared instance that maps ad place ids both to server placement configs and to Advert
 * objects, and passes load, show, insert and destroy calls for a place on to its Advert. init
 * fills the config map first from a cached response and replaces it when the network request
 * succeeds. loadAd is the only method that creates an Advert, so setListener, the show methods,
 * getAd and insertBannerByConfig do nothing useful for a place until loadAd has run for it.
 * Loading and interstitial showing wait out a per-place delay, and list banners are spliced into a
 * list of RecyclerViewDataModel by the place's fixed or random position rule.
 */
package com.evmeria.raymanga.ads;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.evmeria.raymanga.analycits.AdPlaceEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.PlaceAdvert;
import com.evmeria.raymanga.api.model.PlaceAdvertDto;
import com.evmeria.raymanga.api.requests.GetAllPlaceAdvertRequest;
import com.evmeria.raymanga.api.response.GetAllPlaceAdvertResponse;
import com.evmeria.raymanga.cache.DefaultValue;
import com.evmeria.raymanga.log.Logger;
import com.smile.lifeful.OnLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告帮助类
 */

public class AdHelper {
    private static final String TAG = "AdHelper";

    /**
     * Created lazily by getInstance; the private constructor keeps other code from making a second
     * one.
     */
    private static AdHelper mInstance;

    // 分类广告位
    private SparseArray<PlaceAdvertDto> mPlaceAdvertDtoMap = new SparseArray<>();
    // 广告管理
    private SparseArray<Advert> mAdvertMap = new SparseArray<>();

    // Banner间隔大小
    public static final int BANNER_INTERVAL = 6;

    public static AdHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AdHelper();
        }
        return mInstance;
    }

    private AdHelper() {
    }

    /**
     * Must run before loadAd, because a place without config can never get an Advert. The cached
     * response is read first, so places have a config even if the request below fails.
     */
    public void init(Activity activity) {
        // 加载缓存的保存广告位
        GetAllPlaceAdvertResponse defaultGetAllPlaceAdvertResponse = DefaultValue.getDefaultGetAllPlaceAdvertResponse();
        if (defaultGetAllPlaceAdvertResponse != null && defaultGetAllPlaceAdvertResponse.getPlaceAdvertList() != null) {
            for (PlaceAdvertDto placeAdvertDto : defaultGetAllPlaceAdvertResponse.getPlaceAdvertList()) {
                // Entries that lack place info or an ally list are skipped, because loadAd and
                // insertBannerByConfig read both. When two entries share a place id, the later one
                // wins.
                if (placeAdvertDto.getPlaceInfo() != null && placeAdvertDto.getAllyAdvertList() != null) {
                    mPlaceAdvertDtoMap.put(placeAdvertDto.getPlaceInfo().getPlaceId(), placeAdvertDto);
                }
            }
        }

        // Records that the config was requested; onError below records a failure.
        AdPlaceEvents.requireAdPlaceConfig();

        GetAllPlaceAdvertRequest request = new GetAllPlaceAdvertRequest();
        ApiManger.getInstance().postRequest(request, new OnLoadListener<GetAllPlaceAdvertResponse>() {
            @Override
            public void onSuccess(GetAllPlaceAdvertResponse response) {
                // A null response or list keeps the cached config; only a usable list clears and
                // replaces it. Adverts that already exist keep the config they were built with
                // until destroy removes them.
                if (response != null && response.getPlaceAdvertList() != null) {
                    // 加载网络返回的广告位
                    mPlaceAdvertDtoMap.clear();
                    for (PlaceAdvertDto placeAdvertDto : response.getPlaceAdvertList()) {
                        if (placeAdvertDto.getPlaceInfo() != null && placeAdvertDto.getAllyAdvertList() != null) {
                            mPlaceAdvertDtoMap.put(placeAdvertDto.getPlaceInfo().getPlaceId(), placeAdvertDto);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                // On failure the cached config loaded above stays in use.
                AdPlaceEvents.requireAdPlaceConfigFail(errorMessage);
            }
        });

        // Third-party setup runs right after the request is posted, without waiting for its
        // result.
        ThirdPartAdsUtil.init(activity);
    }

    public void onResume(Activity activity) {
        ThirdPartAdsUtil.onResume(activity);
    }

    public void onPause(Activity activity) {
        ThirdPartAdsUtil.onPause(activity);
    }

    /**
     * Has an effect only for a place whose Advert loadAd has already created. Otherwise the
     * listener is logged and dropped, so listeners must be registered after loadAd.
     */
    public void setListener(int placeId, IAdListener listener) {
        Advert ad = mAdvertMap.get(placeId);
        if (ad == null) {
            Logger.e(TAG, "page:" + AdConstants.getPlaceName(placeId) + " not created");
            return;
        }

        ad.setListener(listener);
    }

    public void loadAd(Context context, int placeId) {
        loadAd(context, placeId, false);
    }

    /**
     * allowStacked is passed unchanged to Advert.load.
     */
    public void loadAd(Context context, int placeId, boolean allowStacked) {
        Logger.d(TAG, AdConstants.getPlaceName(placeId), "call loadAd");
        Advert ad = mAdvertMap.get(placeId);
        PlaceAdvertDto placeAdvertDto = mPlaceAdvertDtoMap.get(placeId);
        // The Advert is built once per place, from the config current at that moment and with the
        // application context, so it never receives the calling Activity.
        if (ad == null && placeAdvertDto != null && placeAdvertDto.getPlaceInfo() != null && placeAdvertDto.getAllyAdvertList() != null) {
            ad = new Advert(context.getApplicationContext(), placeAdvertDto);
            mAdvertMap.put(placeId, ad);
        }

        // With neither an Advert nor a config for the place, loadAd ends here.
        if (ad == null) {
            Logger.e(TAG, AdConstants.getPlaceName(placeId), "not init");
            return;
        }

        // This delay check guards loading for every place type, not only interstitials.
        if (!AdUtils.checkIfCanShowInterstitial(getDelayTimeInMillis(placeId))) {
            Logger.e(TAG, "place", AdConstants.getPlaceName(placeId), "is in delay time");
            return;
        }

        // These two checks mean that repeated calls while a load is pending or an ad is ready
        // start nothing new.
        if (ad.isLoading()) {
            Logger.e(TAG, AdConstants.getPlaceName(placeId), "is loading");
            return;
        }

        if (ad.isReady()) {
            Logger.e(TAG, AdConstants.getPlaceName(placeId), "is already loaded");
            return;
        }

        Logger.d(TAG, AdConstants.getPlaceName(placeId), "start load");
        ad.load(context.getApplicationContext(), allowStacked);
    }

    /**
     * 显示插屏广告
     *
     * @param context
     * @param placeId
     * @return false，插屏暂不可用
     */
    public boolean showInterstitial(Context context, int placeId) {
        // Returns false without showing when loadAd never created the place's Advert or when the
        // delay has not yet passed; otherwise it returns the Advert's own result.
        Advert ad = mAdvertMap.get(placeId);
        if (ad == null) {
            Logger.e(TAG, "place", AdConstants.getPlaceName(placeId), "not created");
            return false;
        }

        if (!AdUtils.checkIfCanShowInterstitial(getDelayTimeInMillis(placeId))) {
            Logger.e(TAG, "place", AdConstants.getPlaceName(placeId), "is in delay time");
            return false;
        }

        Logger.d(TAG, "require show", AdConstants.getPlaceName(placeId));
        return ad.showInterstitial(context);
    }

    /**
     * 开屏广告的特殊处理
     *
     * @param context
     * @param placeId
     */
    public boolean showSplash(Context context, int placeId) {
        // Unlike showInterstitial, this makes no delay check, so a splash created by loadAd goes
        // straight to the Advert.
        Advert ad = mAdvertMap.get(placeId);
        if (ad == null) {
            Logger.e(TAG, "place", AdConstants.getPlaceName(placeId), "not created");
            return false;
        }

        Logger.d(TAG, "require show", AdConstants.getPlaceName(placeId));
        return ad.showSplash(context);
    }

    /**
     * 显示激励广告
     *
     * @param context
     * @param placeId
     * @return
     */
    public boolean showRewardAd(Context context, int placeId) {
        // Like showSplash, this makes no delay check before passing the request to the Advert.
        Advert ad = mAdvertMap.get(placeId);
        if (ad == null) {
            Logger.e(TAG, "place", AdConstants.getPlaceName(placeId), "not created");
            return false;
        }

        Logger.d(TAG, "require show", AdConstants.getPlaceName(placeId));
        return ad.showReward(context);
    }

    /**
     * 获取广告对象
     *
     * @param placeId
     * @return
     */
    public Advert getAd(int placeId) {
        // Returns null for a place that loadAd has not created, so callers must check the result.
        Advert ad = mAdvertMap.get(placeId);
        if (ad == null) {
            Logger.e(TAG, "place", AdConstants.getPlaceName(placeId), "not created");
            return null;
        }

        Logger.d(TAG, "require show", AdConstants.getPlaceName(placeId));
        return ad;
    }

    /**
     * 配置中添加广告
     *
     * @param models
     * @param placeId
     * @return
     */
    public List<RecyclerViewDataModel> insertBannerByConfig(List<RecyclerViewDataModel> models, int placeId) {
        // Edits the given list in place and returns it. A new list is created only when models is
        // null and both the config and the Advert exist; if either lookup fails, the argument is
        // returned unchanged, even when it is null.
        PlaceAdvertDto placeInfo = mPlaceAdvertDtoMap.get(placeId);
        if (placeInfo == null) {
            Logger.e(TAG, "place", AdConstants.getPlaceName(placeId), "not init");
            return models;
        }

        Advert ad = mAdvertMap.get(placeId);
        if (ad == null) {
            Logger.e(TAG, "place", AdConstants.getPlaceName(placeId), "not created");
            return models;
        }

        List<RecyclerViewDataModel> newList = models == null ? new ArrayList<RecyclerViewDataModel>() : models;

        PlaceAdvert placeAdvert = placeInfo.getPlaceInfo();
        // With a fixed position, a pos strictly inside the list inserts there, a pos at or past
        // the end appends, and a pos of zero or less puts the banner at the head. With 8 items,
        // pos 3 inserts at index 3, pos 12 appends at index 8, and pos 0 inserts at index 0. The
        // checks here always pass, because each index is within 0..size and fixed positions skip
        // the spacing test.
        if (placeAdvert.getLocal() == AdConstants.AD_BANNER_LOCAL_FIXED_POS) {
            Logger.d(TAG, "insert", AdConstants.getPlaceName(placeId), "fix position");
            if (placeAdvert.getPos() > 0 && placeAdvert.getPos() < newList.size()) {
                if (checkCanInsertIndex(newList, placeAdvert.getPos(), true)) {
                    Logger.d(TAG, "insert", AdConstants.getPlaceName(placeId), "to list", String.valueOf(placeAdvert.getPos()));
                    newList.add(placeAdvert.getPos(), new RecyclerViewDataModel(ad));
                } else {
                    Logger.e(TAG, "insert", AdConstants.getPlaceName(placeId), "to list", String.valueOf(placeAdvert.getPos()), "fail");
                }
            } else if (placeAdvert.getPos() >= newList.size()) {
                if (checkCanInsertIndex(newList, newList.size(), true)) {
                    Logger.d(TAG, "insert", AdConstants.getPlaceName(placeId), "to list", String.valueOf(newList.size()));
                    newList.add(new RecyclerViewDataModel(ad));
                } else {
                    Logger.e(TAG, "insert", AdConstants.getPlaceName(placeId), "to list", String.valueOf(newList.size()), "fail");
                }
            } else {
                if (checkCanInsertIndex(newList, 0, true)) {
                    Logger.d(TAG, "insert", AdConstants.getPlaceName(placeId), "to list 0");
                    newList.add(0, new RecyclerViewDataModel(ad));
                } else {
                    Logger.e(TAG, "insert", AdConstants.getPlaceName(placeId), "to list 0 fail");
                }
            }
        } else {
            // A random position tries the tail first and then the head, each only if no banner
            // lies within BANNER_INTERVAL items; otherwise the list is returned with no banner
            // added. With 20 items, the tail test looks at indices 14 to 19 and the head test at 0
            // to 5.
            Logger.d(TAG, "insert", AdConstants.getPlaceName(placeId), "random position");
            if (checkCanInsertIndex(newList, newList.size(), false)) {
                Logger.d(TAG, "insert", AdConstants.getPlaceName(placeId), "to list tail");
                newList.add(new RecyclerViewDataModel(ad));
            } else if (checkCanInsertIndex(newList, 0, false)) {
                Logger.d(TAG, "insert", AdConstants.getPlaceName(placeId), "to list head");
                newList.add(0, new RecyclerViewDataModel(ad));
            } else {
                Logger.e(TAG, "insert", AdConstants.getPlaceName(placeId), "to list fail");
            }
        }

        return newList;
    }

    /**
     * 判断该列表是否能插入banner
     *
     * @param newList
     * @param pos
     * @param isFixedPosition 是否为固定位置，固定位置可以不考虑间隔
     * @return
     */
    private boolean checkCanInsertIndex(List<RecyclerViewDataModel> newList, int pos, boolean isFixedPosition) {
        // Indices outside 0..size are refused; size itself is allowed so that a banner can be
        // appended.
        if (pos >= 0 && pos <= newList.size()) {
            if (isFixedPosition) {
                return true;
            }

            // The window runs from pos - 6 up to pos + 5, skipping out-of-range indices. For pos
            // 10 it checks items 4 to 15 and refuses if any of them already holds an Advert.
            for (int i = pos - BANNER_INTERVAL; i < pos + BANNER_INTERVAL; i++) {
                if (i >= 0 && i < newList.size()) {
                    if (newList.get(i).getAdvert() != null) {
                        return false;
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * 获取广告展示间隔时间
     *
     * @param placeId
     */
    public long getDelayTimeInMillis(int placeId) {
        if (mAdvertMap.get(placeId) != null) {
            // The Advert's delay is in minutes and is turned into milliseconds. For example, a
            // delay of 3 gives 3 * 60 * 1000 = 180000.
            return mAdvertMap.get(placeId).getDelayTime() * 60 * 1000L;
        } else {
            // 容错，如果广告对象没有，则默认可以展示
            return 0;
        }
    }

    /**
     * Destroys and forgets the place's Advert, so the next loadAd builds a fresh one from the
     * current config; the config map itself is left unchanged.
     */
    public void destroy(Context context, int placeId) {
        Advert advert = mAdvertMap.get(placeId);
        if (advert != null) {
            advert.destroy(context);
            mAdvertMap.remove(placeId);
        }
    }
}
