/*
 * Displays one targeted advert inside a banner layout and swaps it from time to time. loadBanner
 * fetches the group's adverts and its select mode. fillAdvert then keeps only type-3 adverts that
 * match the app version, the user's registration, verification and VIP state, and the server time;
 * it picks one by weight or by priority and renders it with setAdvert. While the view is attached,
 * a runnable repeats the pick every 15 seconds. mLastAdvertId links these steps, so an advert
 * already on screen is not rendered again. Impressions, load failures, clicks and detaching are
 * reported to the IAdListener given to loadBanner.
 */
package com.evmeria.raymanga.ads.channels.firstpart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.IAdListener;
import com.evmeria.raymanga.analycits.RayMangaChannelEvent;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.DiyAdvert;
import com.evmeria.raymanga.api.requests.GetDiyAdvertByGroupIdRequest;
import com.evmeria.raymanga.api.response.GetDiyAdvertByGroupIdResponse;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.AndroidUtils;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.glide.GlideApp;
import com.evmeria.raymanga.utils.glide.GlideErrorListener;
import com.smile.lifeful.OnLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AdBanner extends ConstraintLayout {
    private static final String TAG = "AdBanner";
    /**
     * 86,400,000 ms = 24 × 60 × 60 × 1000; this turns regLimit days into milliseconds.
     */
    private static final long MILLISECONDS_IN_A_DAY = 86400000;
    @BindView(R.id.cl_banner_ad)
    ConstraintLayout mClAd;
    @BindView(R.id.tv_banner_ad_tag)
    TextView mTvAdTag;
    @BindView(R.id.tv_banner_ad_title)
    TextView mTvAdTitle;
    @BindView(R.id.iv_banner_ad_img)
    ImageView mIvAdImg;

    private Context mContext;
    /**
     * 1 selects by weight and 2 by priority order; any other value selects nothing.
     */
    private int mSelectMode;
    private List<DiyAdvert> mDiyAdvertList;
    private DiyAdvert mDiyAdvert;
    private int mPlaceId;
    private int mAdType;
    private Runnable mPollingRunnable;
    /**
     * Id of the advert rendered last; it starts at 0 and is compared before each render.
     */
    private int mLastAdvertId;
    private IAdListener mIAdListener;

    public AdBanner(Context context) {
        super(context);
        init(context);
    }

    public AdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_ad, this);
        ButterKnife.bind(this, view);

        // Each run picks an advert and posts itself again 15000 ms later, so polling goes on until
        // removeCallbacks in onDetachedFromWindow.
        mPollingRunnable = new Runnable() {
            @Override
            public void run() {
                fillAdvert();
                postDelayed(this, 1000 * 15);
            }
        };
    }

    public void loadBanner(int groupId, int placeId, int diyType, IAdListener iAdListener) {
        GetDiyAdvertByGroupIdRequest getDiyAdvertByGroupIdRequest = new GetDiyAdvertByGroupIdRequest(
                UserInfoHelper.getInstance().getUserSex(),
                groupId);
        // The fields are set only when the response and its list are non-null; errors are ignored
        // and the previous state stays.
        ApiManger.getInstance().postRequest(getDiyAdvertByGroupIdRequest, new OnLoadListener<GetDiyAdvertByGroupIdResponse>() {

            @Override
            public void onSuccess(GetDiyAdvertByGroupIdResponse response) {
                if (response != null && response.getAdList() != null) {

                    mSelectMode = response.getSelectMode();
                    mDiyAdvertList = response.getAdList();
                    mPlaceId = placeId;
                    mAdType = diyType;
                    mIAdListener = iAdListener;

                    // The first advert is shown at once; the polling posted on attach supplies the
                    // later refreshes.
                    fillAdvert();
                }
            }

            @Override
            public void onError(String errorCode) {
            }
        });
    }

    private void fillAdvert() {
        // Type 3 is fixed here. When the pick is null or matches the advert on screen, nothing is
        // redrawn and no show event is logged.
        mDiyAdvert = getAvailableAdvert(3);
        if (mDiyAdvert != null && mDiyAdvert.getAdId()!= mLastAdvertId) {
            setAdvert(mDiyAdvert);
            mLastAdvertId = mDiyAdvert.getAdId();
        }
    }

    private DiyAdvert getAvailableAdvert(int diyType) {
        if (mDiyAdvertList == null || mDiyAdvertList.size() == 0) {
            return null;
        }

        List<DiyAdvert> diyAdvertList = new ArrayList<>();
        // The filter fills a new list, so the sort below does not reorder mDiyAdvertList.
        filterAllDiyAdvert(diyType, diyAdvertList);

        // 没有满足需求的DiyAdvert
        if (diyAdvertList.isEmpty()) {
            return null;
        }

        // 按权重选中
        DiyAdvert selectedAdvert = null;
        if (mSelectMode == 1) {
            selectedAdvert = getDiyAdvertByPower(diyAdvertList);
        }

        // 按优先级选中
        if (mSelectMode == 2) {
            // The order comes from DiyAdvert's own comparison. The first candidate whose id
            // differs from the last shown one wins, so a single candidate that is already on
            // screen gives null.
            Collections.sort(diyAdvertList);
            for (DiyAdvert diyAdvert : diyAdvertList) {
                if (diyAdvert != null && diyAdvert.getAdId() != mLastAdvertId) {
                    selectedAdvert = diyAdvert;
                    break;
                }
            }
        }

        return selectedAdvert;
    }

    /**
     * Weighted random choice: each advert owns a range as wide as its power along the running
     * total. With powers 2, 5 and 3 the total is 10. A draw of 6 misses [0,2), moves the pointer
     * to 2 and lands in [2,7), so the second advert is selected. A total of 0 returns null. Unlike
     * priority mode, the advert shown last may be drawn again.
     */
    private DiyAdvert getDiyAdvertByPower(List<DiyAdvert> diyAdvertList) {
        DiyAdvert selectedAdvert = null;

        int maxPower = 0;
        for (DiyAdvert diyAdvert : diyAdvertList) {
            if (diyAdvert != null) {
                maxPower += diyAdvert.getPower();
            }
        }

        if (maxPower > 0) {
            // Each call creates a new generator seeded with the current time.
            Random random = new Random(System.currentTimeMillis());
            int randomNum = random.nextInt(maxPower);
            int powerPinter = 0;
            for (DiyAdvert diyAdvert : diyAdvertList) {
                if (diyAdvert != null) {
                    if (powerPinter <= randomNum && randomNum < powerPinter + diyAdvert.getPower()) {
                        selectedAdvert = diyAdvert;
                        break;
                    } else {
                        powerPinter += diyAdvert.getPower();
                    }
                }
            }
        }

        return selectedAdvert;
    }

    /**
     * 按需求过滤所有DiyAdvert
     *
     * @param diyType
     */
    private void filterAllDiyAdvert(int diyType, List<DiyAdvert> diyAdvertList) {
        // Adverts that qualify are appended to the caller's list; each else-if branch below
        // rejects an advert that fails one condition.
        for (DiyAdvert diyAdvert : mDiyAdvertList) {
            if (diyAdvert == null || diyAdvert.getType() != diyType) {
                continue;
            }

            // For the version bounds, the registration bounds and regLimit, 0 means no limit.
            int versionStart = diyAdvert.getVersionStart();
            int versionEnd = diyAdvert.getVersionEnd();
            long regStart = diyAdvert.getRegStart();
            long regEnd = diyAdvert.getRegEnd();
            // regLimit counts days after registration. With 3, the advert passes only while
            // registerTime + 259,200,000 ms is not before the server time; the long constant makes
            // the product long.
            int regLimit = diyAdvert.getRegLimit();
            // For isVerify and isVip, 1 requires the flag to be true and 2 requires it to be
            // false; other values add no condition.
            int isVerify = diyAdvert.getIsVerify();
            int isVip = diyAdvert.getIsVip();
            // startDate and endDate have no zero exemption; the start is compared with
            // getServerTime and the end with getServerTimeWithMercy.
            long startDate = diyAdvert.getStartDate();
            long endDate = diyAdvert.getEndDate();

            // 最小版本号
            if (versionStart != 0 && versionStart > AndroidUtils.getVersionCode(App.getInstance())) {
                continue;
            }
            // 最大版本号
            else if (versionEnd != 0 && versionEnd < AndroidUtils.getVersionCode(App.getInstance())) {
                continue;
            }
            // 注册开始时间
            else if (regStart != 0 && UserInfoHelper.getInstance().getRegisterTime() < regStart) {
                continue;
            }
            // 注册结束时间
            else if (regEnd != 0 && UserInfoHelper.getInstance().getRegisterTime() > regEnd) {
                continue;
            }
            // 新用户保护期限
            else if (regLimit != 0
                    && UserInfoHelper.getInstance().getRegisterTime() + regLimit * MILLISECONDS_IN_A_DAY < ServerTimer.getInstance().getServerTimeWithMercy()) {
                continue;
            }
            // 是否验证
            else if (isVerify == 1 && !UserInfoHelper.getInstance().isVerified()
                    || isVerify == 2 && UserInfoHelper.getInstance().isVerified()) {
                continue;
            }
            // 是否vip
            else if (isVip == 1 && !UserInfoHelper.getInstance().isVip()
                    || isVip == 2 && UserInfoHelper.getInstance().isVip()) {
                continue;
            }
            // 开始时间
            else if (startDate > ServerTimer.getInstance().getServerTime()) {
                continue;
            }
            // 结束时间
            else if (endDate < ServerTimer.getInstance().getServerTimeWithMercy()) {
                continue;
            }

            diyAdvertList.add(diyAdvert);
        }
    }

    private void setAdvert(@NonNull DiyAdvert diyAdvert) {
        // All parts are hidden first, so fields this advert lacks do not keep the previous
        // advert's content.
        mTvAdTag.setVisibility(GONE);
        mTvAdTitle.setVisibility(GONE);
        mIvAdImg.setVisibility(GONE);

        // 标签
        if (!StringUtils.isNullOrEmpty(diyAdvert.getBtnText())) {
            mTvAdTag.setVisibility(VISIBLE);
            mTvAdTag.setText(diyAdvert.getBtnText());

            // 标签文字颜色
            String btnTextColor = diyAdvert.getBtnTextColor();
            if (!StringUtils.isNullOrEmpty(btnTextColor)) {
                // replace drops every '#' and one is added back, so "FF0000" and "#FF0000" both
                // become "#FF0000". An unparsable value is logged and the old color stays; the
                // background color below works the same way.
                String color = btnTextColor.startsWith("#") ? btnTextColor.replace("#", "") : btnTextColor;
                color = String.format("#%s", color);
                try {
                    mTvAdTag.setTextColor(Color.parseColor(color));
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }

            // 标签背景颜色
            GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_update_list_tag_background);
            String btnColor = diyAdvert.getBtnColor();
            if (gradientDrawable != null && !StringUtils.isNullOrEmpty(btnColor)) {
                // mutate gives this view its own drawable state, so setting the color does not
                // change other drawables loaded from the same resource.
                gradientDrawable = (GradientDrawable) gradientDrawable.mutate();
                String color = btnColor.startsWith("#") ? btnColor.replace("#", "") : btnColor;
                color = String.format("#%s", color);
                try {
                    gradientDrawable.setColor(Color.parseColor(color));
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }

                // setBackground exists from API 16; older versions use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTvAdTag.setBackground(gradientDrawable);
                } else {
                    //noinspection deprecation
                    mTvAdTag.setBackgroundDrawable(gradientDrawable);
                }
            }
        }

        // 标题
        if (!StringUtils.isNullOrEmpty(diyAdvert.getTitle())) {
            mTvAdTitle.setVisibility(VISIBLE);
            mTvAdTitle.setText(diyAdvert.getTitle());
        }

        // 主图
        String url = null;
        if (!StringUtils.isNullOrEmpty(diyAdvert.getUrl())) {
            url = UrlUtil.getImageUrl(diyAdvert.getUrl());
        }

        // A locally stored image, when present, takes precedence over the remote URL.
        if (AdImageUtils.isAdImageExists(mContext, diyAdvert.getUrl())) {
            url = AdImageUtils.urlToFilePath(mContext, diyAdvert.getUrl());
        }

        if (!StringUtils.isNullOrEmpty(url)) {
            mIvAdImg.setVisibility(VISIBLE);
            // Images fade in over 200 ms. addListener keeps the GlideErrorListener set just before
            // it and adds the impression callbacks, which return false so Glide's default handling
            // of the target still runs.
            GlideApp.with(mContext)
                    .load(url)
                    .centerCrop()
                    .transition(new DrawableTransitionOptions().crossFade(200))
                    .listener(new GlideErrorListener<Drawable>())
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (mIAdListener != null) {
                                mIAdListener.onAdImpressionFail("42004");
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (mIAdListener != null) {
                                mIAdListener.onAdImpression();
                            }
                            return false;
                        }
                    })
                    .into(mIvAdImg);
        }

        // The listener is replaced on each render and captures this advert, so a click refers to
        // the advert rendered last.
        mClAd.setOnClickListener(v -> {
            AdLinkUtils.onAdvertClick(mContext, diyAdvert);
            //渠道相关统计 -- 点击广告
            RayMangaChannelEvent.clickAd(mPlaceId, mAdType, diyAdvert.getAdId());

            if (mIAdListener != null) {
                mIAdListener.onAdClicked();
            }
        });

        // A show event is logged on every render, whether or not the image loads.
        RayMangaChannelEvent.showAd(mPlaceId, mAdType, diyAdvert.getAdId());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first poll runs 15000 ms after attaching; the immediate fill comes from loadBanner's
        // response.
        postDelayed(mPollingRunnable, 1000 * 15);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onAdClose is sent on every detach once a listener is set, and polling stops until the
        // view is attached again.
        if (mIAdListener != null)
        mIAdListener.onAdClose();
        removeCallbacks(mPollingRunnable);
    }
}
