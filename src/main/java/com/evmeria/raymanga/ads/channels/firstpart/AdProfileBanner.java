/*
 * Fetches a group of adverts from the server, filters them against the current user and server
 * time, picks one and shows its image. loadBanner posts the request. On success the response's
 * select mode and list are stored in fields, then getAvailableAdvert filters type-3 adverts
 * through filterAllDiyAdvert and picks one by weight or by sort order. setAdvert loads the picked
 * image and sets the view's height. Image results, clicks and detaching from the window are
 * reported to the IAdListener, and a tap opens the advert's link through AdLinkUtils.
 */
package com.evmeria.raymanga.ads.channels.firstpart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.IAdListener;
import com.evmeria.raymanga.analycits.RayMangaChannelEvent;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.DiyAdvert;
import com.evmeria.raymanga.api.requests.GetDiyAdvertByGroupIdRequest;
import com.evmeria.raymanga.api.response.GetDiyAdvertByGroupIdResponse;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UIUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.glide.GlideApp;
import com.evmeria.raymanga.utils.glide.GlideErrorListener;
import com.smile.lifeful.OnLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AdProfileBanner extends LinearLayout {

    private static final String TAG = "AdProfileBanner";

    /**
     * Being a long, this makes regLimit * MILLISECONDS_IN_A_DAY use long arithmetic; 30 days is
     * 2,592,000,000 ms, beyond the int range.
     */
    private static final long MILLISECONDS_IN_A_DAY = 24 * 60 * 60 * 1000;

    private Context mContext;
    /**
     * Set from each successful response and read by getAvailableAdvert; a mode other than 1 or 2
     * makes that method return null.
     */
    private int mSelectMode;
    private List<DiyAdvert> mDiyAdvertList;
    /**
     * The advert picked from the last response. It is null until one is found, and the click
     * handler ignores taps while it is null.
     */
    private DiyAdvert mDiyAdvert;
    private IAdListener mIAdListener;
    private int mPlaceId;
    private int mAdType;

    @BindView(R.id.iv_ad_profile_banner) ImageView mIvProfileBanner;

    public AdProfileBanner(Context context) {
        super(context);
        init(context);
    }

    public AdProfileBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdProfileBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates into this layout itself, so the banner image is a child of this view before
     * binding.
     */
    private void init(Context context) {
        mContext = context;
        ButterKnife.bind(this, LayoutInflater.from(mContext)
                .inflate(R.layout.layout_ad_profile_banner, this));
    }

    /**
     * The request is asynchronous. The banner stays empty if the request fails, if the response or
     * its list is null, or if no advert passes the filters. Each successful response replaces the
     * stored mode and list.
     */
    public void loadBanner(int groupId, int placeId, int adType, IAdListener iAdListener) {
        int sex = UserInfoHelper.getInstance().getUserSex();
        GetDiyAdvertByGroupIdRequest request = new GetDiyAdvertByGroupIdRequest(sex, groupId);
        ApiManger.getInstance()
                .postRequest(request, new OnLoadListener<GetDiyAdvertByGroupIdResponse>() {
                    @Override
                    public void onSuccess(GetDiyAdvertByGroupIdResponse response) {
                        if (response == null || response.getAdList() == null) {
                            return;
                        }
                        mSelectMode = response.getSelectMode();
                        mDiyAdvertList = response.getAdList();

                        // 3 selects banner adverts
                        mDiyAdvert = getAvailableAdvert(3);
                        if (mDiyAdvert != null) {
                            setAdvert(mDiyAdvert, placeId, adType, iAdListener);
                        }
                    }

                    @Override
                    public void onError(String errorCode) {

                    }
                });
    }

    /**
     * Returns null for an empty list, for no matching adverts, or for an unknown mode.
     */
    private DiyAdvert getAvailableAdvert(int type) {
        if (mDiyAdvertList == null || mDiyAdvertList.size() == 0) {
            return null;
        }
        List<DiyAdvert> availableAdverts = new ArrayList<>();
        filterAllDiyAdvert(type, availableAdverts);
        if (availableAdverts.isEmpty()) {
            return null;
        }

        DiyAdvert diyAdvert = null;
        // mode 1: weighted random pick, mode 2: first advert after sorting
        if (mSelectMode == 1) {
            diyAdvert = getDiyAdvertByPower(availableAdverts);
        }
        if (mSelectMode == 2) {
            // Uses DiyAdvert's own ordering; the first non-null entry after sorting wins.
            Collections.sort(availableAdverts);
            for (DiyAdvert advert : availableAdverts) {
                if (advert != null) {
                    return advert;
                }
            }
        }

        return diyAdvert;
    }

    /**
     * Picks one advert with probability proportional to its power. Powers 2, 3 and 5 give a total
     * of 10 and a random value from 0 to 9: 0–1 picks the first, 2–4 the second, 5–9 the third.
     * Returns null when the total is zero or less. Seeding with the current time gives two calls
     * in the same millisecond the same value.
     */
    private DiyAdvert getDiyAdvertByPower(List<DiyAdvert> diyAdvertList) {
        int totalPower = 0;
        for (DiyAdvert advert : diyAdvertList) {
            if (advert != null) {
                totalPower += advert.getPower();
            }
        }
        if (totalPower > 0) {
            int random = new Random(System.currentTimeMillis()).nextInt(totalPower);
            int rate = 0;
            for (DiyAdvert advert : diyAdvertList) {
                if (advert != null) {
                    // Each advert owns the half-open range from rate up to rate + power, so a
                    // power of 0 gives an empty range and is never chosen.
                    if ((rate <= random) && (random < advert.getPower() + rate)) {
                        return advert;
                    }
                    rate += advert.getPower();
                }
            }
        }
        return null;
    }

    /**
     * Appends to the given list each advert of the requested type that passes every user and date
     * check; an advert is skipped as soon as one check fails. Reads mDiyAdvertList, so that list
     * must be non-null.
     */
    private void filterAllDiyAdvert(int type, List<DiyAdvert> availableAdverts) {
        for (DiyAdvert advert : mDiyAdvertList) {
            if (advert == null) {
                continue;
            }

            if (advert.getType() != type) {
                continue;
            }

            long regStart = advert.getRegStart();
            long regEnd = advert.getRegEnd();
            int regLimit = advert.getRegLimit();
            int isVerify = advert.getIsVerify();
            int isVip = advert.getIsVip();
            long startDate = advert.getStartDate();
            long endDate = advert.getEndDate();

            //根据注册时间过滤
            if ((regStart != 0)
                    && (UserInfoHelper.getInstance().getRegisterTime() < regStart)) {
                // A registration bound of zero means no limit; a user registered before regStart
                // or after regEnd is skipped.
                continue;
            }
            if ((regEnd != 0)
                    && (UserInfoHelper.getInstance().getRegisterTime() > regEnd)) {
                continue;
            }
            // regLimit is a number of days after registration. With regLimit 7 the advert is
            // dropped once registration time plus 604,800,000 ms is earlier than the server time.
            if (regLimit != 0
                    && UserInfoHelper.getInstance().getRegisterTime() + regLimit * MILLISECONDS_IN_A_DAY
                    < ServerTimer.getInstance().getServerTimeWithMercy()) {
                continue;
            }

            //根据登录验证情况过滤
            if (isVerify == 1
                    && !UserInfoHelper.getInstance().isVerified()) {
                // isVerify 1 requires a verified user and 2 an unverified one. isVip works the
                // same way for VIP status. Any other value applies no check.
                continue;
            }
            if (isVerify == 2
                    && UserInfoHelper.getInstance().isVerified()) {
                continue;
            }
            if (isVip == 1 && !UserInfoHelper.getInstance().isVip()) {
                continue;
            }
            if (isVip == 2 && UserInfoHelper.getInstance().isVip()) {
                continue;
            }

            //根据时间段过滤
            if (startDate > ServerTimer.getInstance().getServerTime()) {
                // startDate is compared with getServerTime and endDate with
                // getServerTimeWithMercy. Zero is not treated as unset here, unlike the
                // registration bounds, so an advert with endDate 0 is filtered out.
                continue;
            }
            if (endDate < ServerTimer.getInstance().getServerTimeWithMercy()) {
                continue;
            }
            availableAdverts.add(advert);
        }
    }

    /**
     * Place, type and listener are stored before the null check, so later clicks and callbacks use
     * the latest values. A saved copy from AdImageUtils replaces the remote URL. The image loads
     * cropped with 4 dp corners, and both callbacks return false so Glide still draws the result
     * or error. GlideErrorListener is set with listener() and the impression callbacks are added
     * after it with addListener(), so both receive each outcome.
     */
    private void setAdvert(DiyAdvert diyAdvert, int placeId, int adType, IAdListener iAdListener) {
        mPlaceId = placeId;
        mAdType = adType;
        mIAdListener = iAdListener;

        if (diyAdvert == null) {
            return;
        }

        if (!StringUtils.isNullOrEmpty(diyAdvert.getUrl())) {
            String path = null;
            if (!StringUtils.isNullOrEmpty(diyAdvert.getUrl())) {
                path = UrlUtil.getImageUrl(diyAdvert.getUrl());
            }
            if (AdImageUtils.isAdImageExists(mContext, diyAdvert.getUrl())) {
                path = AdImageUtils.urlToFilePath(mContext, diyAdvert.getUrl());
            }
            if (!StringUtils.isNullOrEmpty(path)) {
                GlideApp.with(mContext)
                        .load(path)
                        .centerCrop()
                        .optionalTransform(new RoundedCorners(UIUtils.dp2px(mContext, 4)))
                        .listener(new GlideErrorListener<>())
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model
                                    , Target<Drawable> target, boolean isFirstResource) {
                                if (mIAdListener != null) {
                                    mIAdListener.onAdImpressionFail("42004");
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model
                                    , Target<Drawable> target, DataSource dataSource
                                    , boolean isFirstResource) {
                                if (mIAdListener != null) {
                                    mIAdListener.onAdImpression();
                                }
                                return false;
                            }
                        })
                        .into(mIvProfileBanner);
            }
        }

        // Height comes from the stored advert without scaling; on the loadBanner path that is the
        // same object as diyAdvert. Width stays as the layout sets it.
        ViewGroup.LayoutParams layoutParams = mIvProfileBanner.getLayoutParams();
        layoutParams.height = mDiyAdvert.getHeight();
        mIvProfileBanner.setLayoutParams(layoutParams);
    }

    /**
     * Logs the click event before opening the link, and leaves the banner in place after a tap.
     */
    @OnClick({R.id.iv_ad_profile_banner})
    public void onActivityClicked() {
        if (mDiyAdvert != null) {
            RayMangaChannelEvent.clickAd(mPlaceId, mAdType, mDiyAdvert.getAdId());
            AdLinkUtils.onAdvertClick(mContext, mDiyAdvert);
            if (mIAdListener != null) {
                mIAdListener.onAdClicked();
            }
        }
    }

    /**
     * Reports onAdClose whenever the banner leaves the window, once setAdvert has stored a
     * listener.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIAdListener != null) {
            mIAdListener.onAdClose();
        }
    }
}
