/*
 * Shows a full-screen image advert for a set number of seconds and reports what happens to an
 * IAdListener. startAdActivity puts the advert into the intent as JSON and keeps the listener,
 * place id and ad type in static fields. onCreate parses the advert back, loads its image with
 * Glide and starts a countdown that closes the screen. Image load results, clicks and closing go
 * to the listener, which onDestroy clears after calling onAdClose.
 */
package com.evmeria.raymanga.ads.channels.firstpart;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.IAdListener;
import com.evmeria.raymanga.analycits.RayMangaChannelEvent;
import com.evmeria.raymanga.api.model.DiyAdvert;
import com.evmeria.raymanga.ui.activity.BaseActivity;
import com.evmeria.raymanga.utils.JsonUtil;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.glide.GlideApp;

/**
 * 广告页Activity
 */
public class AdActivity extends BaseActivity{
    private static final String EXTRA_DIYADVERT = "diy_advert";
    private static final String TAG = "AdActivity";

    @BindView(R.id.iv_ad_img)
    ImageView mIvAdImg;
    @BindView(R.id.tv_ad_skip)
    TextView mTvAdSkip;

    private DiyAdvert mDiyAdvert;
    private CountDownTimer mCountDownTimer;

    /**
     * Static, so the instance created from the intent can reach the values set by startAdActivity;
     * each call overwrites them for the next screen.
     */
    private static IAdListener mIAdListener;
    private static int mPlaceId, mAdType;

    public static void startAdActivity(Context context, DiyAdvert diyAdvert, int placeId, int diyType, IAdListener iAdListener) {
        // A null advert opens nothing and calls no listener method.
        if (null == diyAdvert) {
            return;
        }
        context.startActivity(new Intent(context, AdActivity.class).putExtra(EXTRA_DIYADVERT, JsonUtil.toJSON(diyAdvert)));
        mIAdListener = iAdListener;
        mPlaceId = placeId;
        mAdType = diyType;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        try {
            String diyAdvertString = getStringArg(EXTRA_DIYADVERT, true);
            mDiyAdvert = JsonUtil.parseObject(diyAdvertString, DiyAdvert.class);
        } catch (Exception e) {
            // A parse failure reports code 42007 with the exception message appended, then
            // finishes; initView still runs afterwards and returns early because mDiyAdvert stays
            // null.
            if (mIAdListener != null) {
                mIAdListener.onAdImpressionFail("42007" + e.getMessage());
            }
            finish();
        }
    }

    private void initView() {
        if (null == mDiyAdvert) {
            return;
        }

        String url = null;
        if (!StringUtils.isNullOrEmpty(mDiyAdvert.getUrl())) {
            url = UrlUtil.getImageUrl(mDiyAdvert.getUrl());
        }

        // A locally stored copy, when AdImageUtils reports one, replaces the remote URL built
        // above.
        if (AdImageUtils.isAdImageExists(this, mDiyAdvert.getUrl())) {
            url = AdImageUtils.urlToFilePath(this, mDiyAdvert.getUrl());
        }

        if (!StringUtils.isNullOrEmpty(url)) {
            GlideApp.with(this)
                    .load(url)
                    .centerCrop()
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (mIAdListener != null) {
                                mIAdListener.onAdImpressionFail("42004");
                            }
                            // Returning false leaves Glide's default handling of the target in
                            // place; the listener only reports the result.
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

        // getEndTime is read as seconds: 5 gives a 5000 ms countdown that ticks each second, and
        // multiplying by 1000L keeps the product long.
        mCountDownTimer = new CountDownTimer(mDiyAdvert.getEndTime() * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mTvAdSkip.getVisibility() == View.GONE) {
                    mTvAdSkip.setVisibility(View.VISIBLE);
                }
                // Integer division truncates, so 4999 ms remaining shows "4 | SKIP"; the skip text
                // becomes visible on the first tick.
                mTvAdSkip.setText(String.format("%s | SKIP", millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    @OnClick({R.id.iv_ad_img, R.id.tv_ad_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ad_img:
                // A click on the image opens the advert's link and logs it, but leaves this screen
                // open.
                AdLinkUtils.onAdvertClick(this, mDiyAdvert);
                //渠道相关统计 -- 点击广告
                RayMangaChannelEvent.clickAd(mPlaceId, mAdType, mDiyAdvert.getAdId());
                if (mIAdListener != null) {
                    mIAdListener.onAdClicked();
                }
                break;
            case R.id.tv_ad_skip:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 解析失败时计时器未创建
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mIAdListener != null) {
            mIAdListener.onAdClose();
        }
        // Clearing the static field keeps this screen's listener from being notified again or
        // reused by a later screen.
        mIAdListener = null;
    }

    /**
     * Back does nothing, so the skip text and the end of the countdown are the ways this class
     * closes itself.
     */
    @Override
    public void onBackPressed() {
    }
}
